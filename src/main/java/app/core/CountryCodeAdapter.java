/*
 * Backs a country picker list. filter builds the matching countries with preferred countries first
 * and a null entry as divider. bindViewHolder renders each entry using the settings in
 * dialogSettings. A null entry shows as a divider row with no click handling. Any other row shows
 * the name, optional name code, phone code and a flag as emoji text or image, and gets a click
 * listener carrying its position.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.i;

import com.seltarix.seltarix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CountryCodeAdapter extends RecyclerAdapter {
    public ArrayList<Country> countries;
    public List<Country> allCountries;
    public TextView title;
    public CodePickerView dialogSettings;
    public LayoutInflater inflater;
    public EditText searchField;
    public Dialog dialog;
    public Context context;
    public ImageView searchIcon;
    public int matchCount;

    @Override
    public final int getItemCount() {
        return this.countries.size();
    }

    @Override
    public final void bindViewHolder(i holder, int position) {
        CountryViewHolder viewHolder = (CountryViewHolder) holder;
        Country country = this.countries.get(position);

        if (country != null) {
            // Visibility 8 is GONE and 0 is VISIBLE. A reused holder may have been a divider, so
            // every view is set here.
            viewHolder.divider.setVisibility(8);
            viewHolder.nameText.setVisibility(0);
            viewHolder.codeText.setVisibility(0);
            CodePickerView settings = viewHolder.adapter.dialogSettings;
            if (settings.showCode) {
                viewHolder.codeText.setVisibility(0);
            } else {
                viewHolder.codeText.setVisibility(8);
            }
            String str = "";
            // Emoji flags are prefixed to the name text, while image flags use flagHolder below,
            // so at most one flag form appears. With name codes on, a country named India with
            // code "in" shows as the flag, three spaces, then "India (IN)".
            if (settings.getCcpDialogShowFlag() && settings.emojiFlags) {
                str = Country.flagText(country) + "   ";
            }
            viewHolder.nameText.setText(settings.getCcpDialogShowNameCode() ? str + country.name + " (" + country.nameCode.toUpperCase(Locale.US) + ")" : str + country.name);
            viewHolder.codeText.setText("+" + country.phoneCode);
            if (settings.getCcpDialogShowFlag() && !settings.emojiFlags) {
                viewHolder.flagHolder.setVisibility(0);
                viewHolder.flagImage.setImageResource(country.flagResId());
            } else {
                viewHolder.flagHolder.setVisibility(8);
            }
        } else {
            viewHolder.divider.setVisibility(0);
            viewHolder.nameText.setVisibility(8);
            viewHolder.codeText.setVisibility(8);
            viewHolder.flagHolder.setVisibility(8);
        }

        // Divider rows have their listener removed so a reused holder does not keep the listener
        // from an earlier country row.
        if (this.countries.size() <= position || this.countries.get(position) == null) {
            viewHolder.root.setOnClickListener(null);
        } else {
            viewHolder.root.setOnClickListener(new CountryClickListener(this, position));
        }
    }

    @Override
    public final i createViewHolder(ViewGroup parent, int viewType) {
        View inflate = this.inflater.inflate(R.layout.layout_recycler_country_tile, parent, false);
        return new CountryViewHolder(this, inflate);
    }

    /**
     * Matching is delegated to Country.matches. matchCount counts only the preferred section plus
     * its divider: two matching preferred countries give [p1, p2, null, ...rest] and matchCount 3.
     * When no preferred country matches, no divider is added and matchCount stays 0.
     */
    public final ArrayList<Country> filter(String keyword) {
        ArrayList<Country> arrayList = new ArrayList<>();
        this.matchCount = 0;
        if (this.dialogSettings.preferredCountries != null && this.dialogSettings.preferredCountries.size() > 0) {
            for (Country next : (ArrayList<Country>) this.dialogSettings.preferredCountries) {
                if (next.matches(keyword)) {
                    arrayList.add(next);
                    this.matchCount++;
                }
            }
            // A null entry separates the preferred countries from the rest
            if (arrayList.size() > 0) {
                arrayList.add(null);
                this.matchCount++;
            }
        }

        // Every match from the full list is appended with no check against the preferred section,
        // so a preferred country also in allCountries appears twice.
        for (Country next2 : this.allCountries) {
            if (next2.matches(keyword)) {
                arrayList.add(next2);
            }
        }
        return arrayList;
    }
}
