/*
 * A TextView that loads its typeface from the app's fonts/IOS_0.ttf asset each time one is
 * created.
 */
package app.home.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class IosTextView extends TextView {

   public IosTextView(Context context) {
       super(context);
       setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/IOS_0.ttf"));
   }
}
