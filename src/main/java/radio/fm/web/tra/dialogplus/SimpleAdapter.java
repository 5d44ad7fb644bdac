package radio.fm.web.tra.dialogplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import radio.fm.web.model.AppSpecificData;
import radio.fm.web.tra.model.Radio;
import radio.maroc.direct.fm.web.R;

/**
 * One tile per radio: its logo when it shows one and a logo is stored under the preference
 * "<reference>_bitmap" (as RadiosFragment draws the favourites), otherwise its name in its
 * foreground colour on an oval of its background colour. The tile's image_view carries the
 * reference as its content description, which the pickers read on a tap.
 */
public class SimpleAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final SharedPreferences pref;
    private final List<Radio> radios;

    /**
     * isGrid is the library's choice between grid tiles and list rows; the pickers only build
     * grids, so every item is a tile.
     */
    public SimpleAdapter(Context context, boolean isGrid, List<Radio> radios) {
        this.inflater = LayoutInflater.from(context);
        this.pref = context.getSharedPreferences(AppSpecificData.RADIO_PREFS, Context.MODE_PRIVATE);
        this.radios = radios;
    }

    @Override
    public int getCount() {
        return radios.size();
    }

    @Override
    public Object getItem(int position) {
        return radios.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View tile = convertView != null ? convertView : inflater.inflate(R.layout.grid_item, parent, false);
        Radio radio = radios.get(position);
        ImageView imageView = tile.findViewById(R.id.image_view);
        TextView textView = tile.findViewById(R.id.grid_item_text);
        imageView.setContentDescription(radio.getReference());

        Bitmap logo = null;
        String encoded = radio.isLogoVisible() ? pref.getString(radio.getReference() + "_bitmap", null) : null;
        if (encoded != null) {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            logo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        GradientDrawable oval = (GradientDrawable) imageView.getBackground().mutate();
        if (logo != null) {
            imageView.setImageBitmap(logo);
            oval.setColor(Color.TRANSPARENT);
            oval.setStroke(0, Color.TRANSPARENT);
            textView.setVisibility(View.GONE);
        } else {
            imageView.setImageDrawable(null);
            oval.setColor(Color.parseColor(radio.getBackgroundColor()));
            oval.setStroke(3, Color.parseColor(radio.getForeground()));
            textView.setVisibility(View.VISIBLE);
            textView.setText(radio.getLibelle());
            textView.setTextColor(Color.parseColor(radio.getForeground()));
        }
        return tile;
    }
}
