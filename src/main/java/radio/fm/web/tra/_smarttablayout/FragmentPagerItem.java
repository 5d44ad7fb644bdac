/*
 * Keeps only the fragment class's name; instantiate builds a new fragment by that name on each
 * call, with no arguments, so the class needs a public no-argument constructor.
 */
package radio.fm.web.tra._smarttablayout;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * A page of a FragmentPagerItemAdapter: its title and the class of its fragment.
 */
public class FragmentPagerItem {

    private final CharSequence title;
    private final String className;

    protected FragmentPagerItem(CharSequence title, String className) {
        this.title = title;
        this.className = className;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return new FragmentPagerItem(title, clazz.getName());
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * Uses the given context.
     */
    public Fragment instantiate(Context context) {
        return Fragment.instantiate(context, className, null);
    }
}
