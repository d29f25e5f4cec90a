/*
 * Binds a dialog that shows two cards, passing both card layouts and names, the cancel and give-up
 * texts and an ad container to the superclass. firstCard and secondCard each request a rebind, and
 * every pass rewrites both name texts.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The dialog_give_up layout's binding: app.databinding.DialogGiveUpBinding. */
public class DialogGiveUpBindingImpl extends app.databinding.DialogGiveUpBinding {
  public DialogGiveUpBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.first_card_layout),
        root.findViewById(R.id.first_card_name),
        root.findViewById(R.id.second_card_layout),
        root.findViewById(R.id.second_card_name),
        root.findViewById(R.id.cancel_text),
        root.findViewById(R.id.give_up_text),
        root.findViewById(R.id.ad_container));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setFirstCard(@Nullable app.gallery.FindBean firstCard) {
    this.firstCard = firstCard;
    requestRebind();
  }

  @Override
  public void setSecondCard(@Nullable app.gallery.FindBean secondCard) {
    this.secondCard = secondCard;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Each card is read on its own: a null card gives an empty name while the other card's name
    // still shows.
    firstCardName.setText(firstCard == null ? "" : firstCard.getRoleName());
    secondCardName.setText(secondCard == null ? "" : secondCard.getRoleName());
  }
}
