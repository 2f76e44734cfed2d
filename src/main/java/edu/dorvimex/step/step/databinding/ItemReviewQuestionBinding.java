/*
 * Data-binding holder for the item_review_question layout, keeping final references to the root
 * ConstraintLayout and four child views. Its static factories either inflate that layout or bind a
 * view that is already inflated. The overloads without a component fetch DataBindingUtil's default
 * component and delegate to the component overloads. Those pass the layout id to ViewDataBinding,
 * which creates the concrete binding.
 */
package edu.dorvimex.step.step.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import edu.dorvimex.step.step.R;

public abstract class ItemReviewQuestionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvAnswerSelected;

  @NonNull
  public final TextView tvQuestionNo;

  @NonNull
  public final TextView tvSection;

  /**
   * Takes views the subclass has already located; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected ItemReviewQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clMain, LinearLayout llTitle, TextView tvAnswerSelected,
      TextView tvQuestionNo, TextView tvSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clMain = clMain;
    this.llTitle = llTitle;
    this.tvAnswerSelected = tvAnswerSelected;
    this.tvQuestionNo = tvQuestionNo;
    this.tvSection = tvSection;
  }

  @NonNull
  public static ItemReviewQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemReviewQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemReviewQuestionBinding>inflateInternal(inflater, R.layout.item_review_question, root, attachToRoot, component);
  }

  @NonNull
  public static ItemReviewQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemReviewQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout parameters from a container and is
    // not attached.
    return ViewDataBinding.<ItemReviewQuestionBinding>inflateInternal(inflater, R.layout.item_review_question, null, false, component);
  }

  public static ItemReviewQuestionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemReviewQuestionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding is created, so the cast holds only when view is the root
    // of an item_review_question layout.
    return (ItemReviewQuestionBinding)bind(component, view, R.layout.item_review_question);
  }
}
