/*
 * Member-less type for each card's listener field; ClockCard and PhotosCard cast it to
 * HomeLayout.CardClickListener.
 */
package app.home.cards;

public interface CardActionListener {
}
