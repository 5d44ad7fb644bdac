/*
 * Checks that a GridHolder with a SimpleAdapter over three Radio items lays out one tile per
 * radio, each showing the radio's name and carrying its reference as the image's content
 * description. It also checks that a short tap and a long press reach the holder's two listeners
 * with the item, the tile and its position. Real touch events go through the Robolectric main
 * looper: press sends a down event, idles past the tap timeout plus a hold time, then sends the up
 * event, so the grid's own gesture timing decides between tap and long press.
 */
package radio.fm.web.tra.dialogplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import radio.fm.web.tra.model.Radio;
import radio.maroc.direct.fm.web.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleAdapterTest {

    @Test
    public void tilesCarryTheirReferenceAndReportTapsAndLongPressesWithTheirPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Radio> radios = Arrays.asList(radio("alpha", "Alpha FM"), radio("beta", "Beta"), radio("gamma", "Gamma"));
        final List<String> events = new ArrayList<>();
        GridHolder holder = new GridHolder(4);
        GridView grid = (GridView) holder.getView(LayoutInflater.from(activity), null);
        holder.setAdapter(new SimpleAdapter(activity, true, radios));
        holder.setOnItemClickListener(new OnHolderListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                events.add("tap " + ((Radio) item).getReference() + " " + reference(view) + " " + position);
            }
        });
        holder.setOnItemLongClickListener(new OnHolderLongClickListener() {
            @Override
            public void onItemLongClick(Object item, View view, int position) {
                events.add("long " + ((Radio) item).getReference() + " " + reference(view) + " " + position);
            }
        });
        activity.setContentView(grid);
        // The grid gets its children only after it is in the activity's window and the main looper
        // has run the pending layout, so the child checks below come after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            View tile = grid.getChildAt(i);
            // The listeners also read this content description from the view they receive, which
            // proves the view handed to them is the pressed tile.
            assertEquals(radios.get(i).getReference(), reference(tile));
            assertEquals(radios.get(i).getLibelle(), ((TextView) tile.findViewById(R.id.grid_item_text)).getText().toString());
        }

        // Hold 0 keeps the finger down for the tap timeout plus 10 ms, well short of the
        // long-press timeout, so only a tap fires.
        press(grid, grid.getChildAt(1), 0);
        // Here the press lasts tap timeout + 10 + long-press timeout + 200 ms, which is 210 ms
        // past the point where the long press is due, so it fires before the up event.
        press(grid, grid.getChildAt(2), ViewConfiguration.getLongPressTimeout() + 200);
        // Exactly one event per press: the long press must not also report a tap.
        assertEquals(Arrays.asList("tap beta beta 1", "long gamma gamma 2"), events);
    }

    /**
     * Both libelle fields get the same name and the colours and logo flag are fixed, so tiles
     * differ only in reference and name.
     */
    private static Radio radio(String reference, String name) {
        Radio radio = new Radio();
        radio.setReference(reference);
        radio.setLibelle1(name);
        radio.setLibelle2(name);
        radio.setBackgroundColor("#1565C0");
        radio.setForeground("#FFFFFF");
        radio.setShowLogo("true");
        return radio;
    }

    private static String reference(View tile) {
        return tile.findViewById(R.id.image_view).getContentDescription().toString();
    }

    /**
     * Touches the grid at the tile's centre, holds for the given time, then lets go.
     */
    private static void press(GridView grid, View tile, long holdMillis) {
        float x = (tile.getLeft() + tile.getRight()) / 2f;
        float y = (tile.getTop() + tile.getBottom()) / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // With Robolectric's paused looper, idleFor also moves SystemClock forward, so the up
        // event's time read next is later than the down time by the hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10 + holdMillis));
        long up = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
