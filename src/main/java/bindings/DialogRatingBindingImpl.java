/*
 * Binds a five-option rating dialog. setRating stores a score and requests a rebind, and
 * executeBindings selects options 1 up to the score and enables confirm once any option is
 * selected.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The dialog_rating layout's binding: app.databinding.DialogRatingBinding. */
public class DialogRatingBindingImpl extends app.databinding.DialogRatingBinding {
  public DialogRatingBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.close_button),
        root.findViewById(R.id.option1),
        root.findViewById(R.id.option2),
        root.findViewById(R.id.option3),
        root.findViewById(R.id.option4),
        root.findViewById(R.id.option5),
        root.findViewById(R.id.confirm_text),
        root.findViewById(R.id.ad_container));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setRating(@Nullable Integer rating) {
    this.rating = rating;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Null counts as 0. Example: rating 3 selects options 1 to 3, leaves 4 and 5 unselected and
    // enables confirm. Values above 5 select all five, and 0 or a negative value selects none and
    // disables confirm.
    int stars = rating == null ? 0 : rating;
    option1.setSelected(stars >= 1);
    option2.setSelected(stars >= 2);
    option3.setSelected(stars >= 3);
    option4.setSelected(stars >= 4);
    option5.setSelected(stars >= 5);
    confirmText.setEnabled(stars > 0);
  }
}
