/*
 * An image view that passes each touch event to an optional listener before the default handling
 * runs.
 */
package app.home.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class IconButtonView extends androidx.appcompat.widget.AppCompatImageView {


   public void setOnClickIcon(OnIconClickListener clickListener) {
       this.clickListener = clickListener;
   }

   public interface OnIconClickListener {
       void onClick(View view);
   }

   public IconButtonView(Context context) {
       super(context, null);
   }

   @Override
   public boolean onTouchEvent(MotionEvent motionEvent) {
       // The listener is called for every event (down, move and up alike), so one tap can reach it
       // several times.
       OnIconClickListener iconClickListener = this.clickListener;
       if (iconClickListener != null) {
           iconClickListener.onClick(this);
       }
       return super.onTouchEvent(motionEvent);
   }

   public OnIconClickListener clickListener;
}
