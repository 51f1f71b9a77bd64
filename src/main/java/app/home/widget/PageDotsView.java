/*
 * Draws a centered row of page dots, one view per page, and keeps them in dots so the selection
 * can move without a rebuild. setupDots and setupInnerDots rebuild the row, while setPageShow and
 * setPageShowFolder only recolor it.
 */
package app.home.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;

public class PageDotsView extends LinearLayout {

   public int selectedDot = R.drawable.dot_choose;
   public int defaultDot = R.drawable.dot_default;
   public final ArrayList<View> dots = new ArrayList<>();

   public PageDotsView(Context context) {
       super(context);
       setOrientation(HORIZONTAL);

       setGravity(Gravity.CENTER);
   }

   // one dot per page, leaving out the first and the last page
   public void setupInnerDots(int activePage, int actualCount) {
       removeAllViews();
       dots.clear();
       DisplayMetrics metrics = getResources().getDisplayMetrics();
       // On a 1080 px screen each dot is 20 px square, with 15 px on either side.
       int size = (int) (((float) metrics.widthPixels) * 1.9F / 100);
       int margin = (int) (((float) metrics.widthPixels) * 1.4F / 100);

       // For an actualCount of 5 this makes dots for pages 1 to 3, so list index 0 stands for page
       // 1; a count of 2 or fewer makes no dots.
       for (int i = 1; i < actualCount - 1; i++) {
           View dot = new View(getContext());
           dot.setBackgroundResource((i == activePage) ? selectedDot : defaultDot);
           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
           params.setMargins(margin, 0, margin, 0);
           addView(dot, params);
           dots.add(dot);
       }
   }

   public void setupDots(int activePage, int pageCount) {
       removeAllViews();
       dots.clear();
       DisplayMetrics metrics = getResources().getDisplayMetrics();
       int size = (int) (((float) metrics.widthPixels) * 1.9F / 100);
       int margin = (int) (((float) metrics.widthPixels) * 1.4F / 100);

       for (int i = 0; i < pageCount; i++) {
           View dot = new View(getContext());
           dot.setBackgroundResource((i == activePage) ? selectedDot : defaultDot);
           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
           params.setMargins(margin, 0, margin, 0);
           addView(dot, params);
           dots.add(dot);
       }
   }


   public void setPageShow(int pageNext) {
       // The shift by one matches setupInnerDots: page 2 lights dot 1, and pages outside the inner
       // range leave the row unchanged.
       int adjustedPage = pageNext - 1;
       if (adjustedPage < 0 || adjustedPage >= dots.size()) {
           return;
       }

       for (int i = 0; i < dots.size(); i++) {
           dots.get(i).setBackgroundResource((i == adjustedPage) ? selectedDot : defaultDot);
       }
   }

   public void setPageShowFolder(int pageNext) {
       // The page number is used directly as the list index, which fits rows built by setupDots;
       // an index outside the list selects no dot.
       for (int i = 0; i < dots.size(); i++) {
           dots.get(i).setBackgroundResource((i == pageNext) ? selectedDot : defaultDot);
       }
   }
}
