// Stand-in for the VerticalStepperForm library 2.x (ernestoyaquello): steps shown in order, validated, then completed.
package ernestoyaquello.com.verticalstepperform;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ernestoyaquello.com.verticalstepperform.listener.StepperFormListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps stacked vertically, built in code: a header per step, the open step's content and its
 * button. The button validates the step and opens the next one; the last button (the confirmation
 * step's, if included) completes the form once every step is completed.
 */
public class VerticalStepperFormView extends LinearLayout {
    public final class Builder {
        private Builder() {
        }

        public Builder displayStepButtons(boolean display) {
            displayStepButtons = display;
            return this;
        }

        /** The stand-in draws no bottom navigation bar. */
        public Builder displayBottomNavigation(boolean display) {
            return this;
        }

        public Builder stepNextButtonText(String text) {
            stepNextButtonText = text;
            return this;
        }

        public Builder lastStepNextButtonText(String text) {
            lastStepNextButtonText = text;
            return this;
        }

        public Builder includeConfirmationStep(boolean include) {
            includeConfirmationStep = include;
            return this;
        }

        public Builder allowStepOpeningOnHeaderClick(boolean allow) {
            allowStepOpeningOnHeaderClick = allow;
            return this;
        }

        public Builder confirmationStepTitle(String title) {
            confirmationStepTitle = title;
            return this;
        }

        public void init() {
            initForm();
        }
    }

    /** The views of one step; step is null for the confirmation step. */
    private static final class Row {
        Step<?> step;
        String title;
        TextView header;
        TextView summary;
        View content;
        TextView error;
        Button button;
        boolean completed;
    }

    private final LinearLayout list;
    private final List<Row> rows = new ArrayList<>();
    private StepperFormListener listener;
    private Step<?>[] steps = new Step<?>[0];
    private boolean displayStepButtons = true;
    private String stepNextButtonText = "Continue";
    private String lastStepNextButtonText = "Confirm";
    private boolean includeConfirmationStep = true;
    private boolean allowStepOpeningOnHeaderClick = true;
    private String confirmationStepTitle = "Confirm";
    private int openStep = -1;

    public VerticalStepperFormView(Context context) {
        this(context, null);
    }

    /**
     * Here attrs reach only LinearLayout, so any styling attributes for the form in the layout XML
     * are ignored, whereas the library reads its own form attributes from them.
     */
    public VerticalStepperFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        scroll.addView(list);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Builder setup(StepperFormListener listener, Step<?>... steps) {
        this.listener = listener;
        this.steps = steps;
        return new Builder();
    }

    public void markStepAsCompleted(int stepPosition, boolean useAnimations) {
        Row row = rows.get(stepPosition);
        row.completed = true;
        row.error.setText("");
        if (row.step != null) {
            row.step.onStepMarkedAsCompleted(useAnimations);
        }
        refresh();
    }

    public void goToStep(int stepPosition, boolean useAnimations) {
        if (stepPosition < 0 || stepPosition >= rows.size() || stepPosition == openStep) {
            return;
        }
        for (int i = 0; i < stepPosition; i++) {
            if (!rows.get(i).completed) {
                return;
            }
        }
        if (openStep >= 0 && rows.get(openStep).step != null) {
            rows.get(openStep).step.onStepClosed(useAnimations);
        }
        openStep = stepPosition;
        if (rows.get(openStep).step != null) {
            rows.get(openStep).step.onStepOpened(useAnimations);
        }
        refresh();
    }

    private void initForm() {
        list.removeAllViews();
        rows.clear();
        openStep = -1;
        for (Step<?> step : steps) {
            step.form = this;
            addRow(step, step.title, step.createStepContentLayout());
        }
        if (includeConfirmationStep) {
            addRow(null, confirmationStepTitle, null);
        }
        goToStep(0, false);
    }

    private void addRow(Step<?> step, String title, View content) {
        Context context = getContext();
        Row row = new Row();
        int index = rows.size();
        row.step = step;
        row.title = title;
        row.header = new TextView(context);
        row.header.setTypeface(Typeface.DEFAULT_BOLD);
        row.header.setPadding(24, 24, 24, 8);
        row.header.setOnClickListener(v -> {
            if (allowStepOpeningOnHeaderClick) {
                goToStep(index, true);
            }
        });
        row.summary = new TextView(context);
        row.summary.setPadding(24, 0, 24, 8);
        row.content = content;
        row.error = new TextView(context);
        row.error.setTextColor(Color.RED);
        row.error.setPadding(24, 0, 24, 0);
        row.button = new Button(context);
        row.button.setOnClickListener(v -> onButton(index));
        rows.add(row);
        list.addView(row.header);
        list.addView(row.summary);
        if (content != null) {
            list.addView(content);
        }
        list.addView(row.error);
        list.addView(row.button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void onButton(int index) {
        Row row = rows.get(index);
        if (row.step != null) {
            Step.IsDataValid valid = row.step.validate();
            if (!valid.isValid) {
                boolean wasCompleted = row.completed;
                row.completed = false;
                row.error.setText(valid.errorMessage);
                if (wasCompleted) {
                    row.step.onStepMarkedAsUncompleted(true);
                }
                refresh();
                return;
            }
            markStepAsCompleted(index, true);
        }
        if (index < rows.size() - 1) {
            goToStep(index + 1, true);
            return;
        }
        for (int i = 0; i < rows.size() - 1; i++) {
            if (!rows.get(i).completed) {
                goToStep(i, true);
                return;
            }
        }
        listener.onCompletedForm();
    }

    private void refresh() {
        int last = rows.size() - 1;
        for (int i = 0; i <= last; i++) {
            Row row = rows.get(i);
            boolean open = i == openStep;
            row.header.setText((row.completed ? "\u2713 " : (i + 1) + ". ") + row.title);
            String summary = row.step != null && row.completed && !open ? row.step.getStepDataAsHumanReadableString() : "";
            row.summary.setText(summary);
            row.summary.setVisibility(summary.isEmpty() ? GONE : VISIBLE);
            if (row.content != null) {
                row.content.setVisibility(open ? VISIBLE : GONE);
            }
            row.error.setVisibility(row.error.length() > 0 ? VISIBLE : GONE);
            row.button.setText(i == last ? lastStepNextButtonText : stepNextButtonText);
            row.button.setVisibility(open && displayStepButtons ? VISIBLE : GONE);
        }
    }
}
