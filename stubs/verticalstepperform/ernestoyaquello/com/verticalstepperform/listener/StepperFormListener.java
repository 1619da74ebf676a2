// Stand-in for the VerticalStepperForm library 2.x (ernestoyaquello): steps shown in order, validated, then completed.
package ernestoyaquello.com.verticalstepperform.listener;

public interface StepperFormListener {
    void onCompletedForm();

    void onCancelledForm();
}
