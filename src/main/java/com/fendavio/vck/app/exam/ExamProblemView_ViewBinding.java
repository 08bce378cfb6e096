/*
 * Assigns ExamProblemView's bound view fields by looking up each resource id in a source view, and
 * clears them again on unbind. The one-argument constructor searches the target view itself, and
 * the two-argument form searches the given source. A binding can be unbound only once.
 */
package com.fendavio.vck.app.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendavio.vck.R;

public class ExamProblemView_ViewBinding implements Unbinder {
    private ExamProblemView target;

    @UiThread
    public ExamProblemView_ViewBinding(ExamProblemView target) {
        // The target serves both as the object whose fields are filled and as the view tree to
        // search.
        this(target, target);
    }

    @UiThread
    public ExamProblemView_ViewBinding(ExamProblemView target, View source) {
        this.target = target;

        // Each lookup is required: Utils.findRequiredViewAsType throws if the id is absent or the
        // view is not of the given type. The quoted field name appears in that error message.
        target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_a = Utils.findRequiredViewAsType(source, R.id.tv_a, "field 'tv_a'", TextView.class);
        target.tv_b = Utils.findRequiredViewAsType(source, R.id.tv_b, "field 'tv_b'", TextView.class);
        target.tv_c = Utils.findRequiredViewAsType(source, R.id.tv_c, "field 'tv_c'", TextView.class);
        target.tv_d = Utils.findRequiredViewAsType(source, R.id.tv_d, "field 'tv_d'", TextView.class);
        target.ll_a = Utils.findRequiredViewAsType(source, R.id.ll_a, "field 'll_a'", LinearLayout.class);
        target.ll_b = Utils.findRequiredViewAsType(source, R.id.ll_b, "field 'll_b'", LinearLayout.class);
        target.ll_c = Utils.findRequiredViewAsType(source, R.id.ll_c, "field 'll_c'", LinearLayout.class);
        target.ll_d = Utils.findRequiredViewAsType(source, R.id.ll_d, "field 'll_d'", LinearLayout.class);
        // ll_desc is typed as plain View, so only its presence is checked, not its class.
        target.ll_desc = Utils.findRequiredView(source, R.id.ll_desc, "field 'll_desc'");
        target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
        target.rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'rating'", RatingBar.class);
        target.tv_right_answer = Utils.findRequiredViewAsType(source, R.id.tv_right_answer, "field 'tv_right_answer'", TextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamProblemView target = this.target;
        // A second unbind throws, since the first one clears the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields are nulled, so this binding is marked as used.
        this.target = null;

        target.tv_progress = null;
        target.tv_content = null;
        target.tv_a = null;
        target.tv_b = null;
        target.tv_c = null;
        target.tv_d = null;
        target.ll_a = null;
        target.ll_b = null;
        target.ll_c = null;
        target.ll_d = null;
        target.ll_desc = null;
        target.tv_comment = null;
        target.rating = null;
        target.tv_right_answer = null;
        target.tv_desc = null;
        target.tv_submit = null;
    }
}
