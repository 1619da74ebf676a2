// Stand-in for the VerticalStepperForm library 2.x (ernestoyaquello): steps shown in order, validated, then completed.
package ernestoyaquello.com.verticalstepperform;

import android.content.Context;
import android.view.View;

public abstract class Step<T> {
    public static class IsDataValid {
        final boolean isValid;
        final String errorMessage;

        public IsDataValid(boolean isValid, String errorMessage) {
            this.isValid = isValid;
            this.errorMessage = errorMessage;
        }
    }

    final String title;
    VerticalStepperFormView form;

    protected Step(String title) {
        this.title = title;
    }

    public Context getContext() {
        return form.getContext();
    }

    IsDataValid validate() {
        return isStepDataValid(getStepData());
    }

    public abstract T getStepData();

    public abstract String getStepDataAsHumanReadableString();

    public abstract void restoreStepData(T data);

    protected abstract IsDataValid isStepDataValid(T stepData);

    protected abstract View createStepContentLayout();

    protected abstract void onStepOpened(boolean animated);

    protected abstract void onStepClosed(boolean animated);

    protected abstract void onStepMarkedAsCompleted(boolean animated);

    protected abstract void onStepMarkedAsUncompleted(boolean animated);
}
