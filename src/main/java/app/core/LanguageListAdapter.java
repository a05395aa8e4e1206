/*
 * Binds a list of languages into RecyclerView rows. Each row can show a check mark for the picked
 * language, an in or out tag from the current selection state, and, for AI-capable languages, an
 * extra label and icon in a taller row. The constructor fixes the list, selection state, lock flag
 * and click callback. Only selectedLanguage changes later, through setSelectedLanguage, which
 * rebinds every row. The AI label's text style is taken from ThemeManager.currentTheme at bind
 * time.
 */
package app.core;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager;
import com.lorvotix.seltarix.core.utils.CoreExtKt;
import com.lorvotix.seltarix.main.extensions.StringExtKt;
import com.lorvotix.seltarix.main.ui.languages.HolderLanguage;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

public final class LanguageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Rows follow this list's order and size, and each item is read as a LanguageInfo at bind time.
    */
   public final ArrayList languages;
   /**
    * An in or out tag appears only when this is a LanguageItem or an OutSelectionState. Any other
    * state shows no tag.
    */
   public final SelectionState selectionState;
   /**
    * When true, no row shows the check mark, whatever selectedLanguage holds.
    */
   public final boolean isLocked;
   public final Function1<LanguageInfo, Unit> clickListener;
   /**
    * Null means nothing is picked. During binding it is compared by language code, not by
    * identity.
    */
   public LanguageInfo selectedLanguage;

   public LanguageListAdapter(ArrayList languages, SelectionState selectionState, boolean isLocked, Function1<LanguageInfo, Unit> clickListener) {
      this.languages = languages;
      this.selectionState = selectionState;
      this.isLocked = isLocked;
      this.clickListener = clickListener;
      // Stable ids combined with getItemId returning the position mean an id follows a slot, not a
      // language.
      setHasStableIds(true);
   }

   @Override
   public final int getItemCount() {
      return languages.size();
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      HolderLanguage viewHolder = (HolderLanguage)holder;
      ArrayList languages = this.languages;
      LanguageInfo info = (LanguageInfo)languages.get(position);
      SelectionState selectionState = this.selectionState;
      boolean isInSource;
      // The type of the selection state decides which tag this row can get. The same LanguageInfo
      // equality test is used for both tags.
      if (selectionState instanceof LanguageItem) {
         isInSource = Checks.areEqual(((LanguageItem)selectionState).languageInfo, info);
      } else {
         isInSource = false;
      }

      boolean isOutTarget;
      if (selectionState instanceof OutSelectionState) {
         isOutTarget = Checks.areEqual(((OutSelectionState)selectionState).languageInfo, info);
      } else {
         isOutTarget = false;
      }

      boolean isTranslate = ((LanguageInfo)languages.get(position)).isAILanguage();
      LanguageInfo selected = this.selectedLanguage;
      Checks.checkParameterNotNull(info, "langInfo");
      boolean isSelected = false;
      // The check is suppressed when locked. Otherwise two LanguageInfo objects with the same
      // language code count as the same language, even when they are different objects.
      if (!this.isLocked && selected != null) {
         isSelected = Checks.areEqual(info.getLangCode(), selected.getLangCode());
      }

      ImageView streamSettings = viewHolder.getAiLanguageIcon();
      ImageView checkIcon = viewHolder.getCheckmark();
      View selectionIndicator = viewHolder.getBackgroundView();
      ConstraintLayout buttonContainer = viewHolder.getHolderRoot();
      TextView button = viewHolder.getAiLanguageText();
      TextView status = viewHolder.getInOutIndicator();
      TextView languageName = viewHolder.getLanguageName();
      String name = info.getLangName();
      // Upper-case the first character of the language name
      if (name.length() > 0) {
         String first = String.valueOf(Character.toTitleCase(name.charAt(0)));
         String rest = name.substring(1);
         Checks.checkExpressionNotNull(rest, "substring(...)");
         name = first + rest;
      }
      languageName.setText(StringExtKt.formatLanguageName(name));
      // This replaces the text just set with the plain string formatted once more (it changes
      // nothing further); toString() drops any spans from the first call.
      languageName.setText(StringExtKt.formatLanguageName(languageName.getText().toString()));

      // The indicator and check mark are toggled on every bind, because a recycled row keeps the
      // visibility left by its previous language.
      if (isSelected) {
         CoreExtKt.show(selectionIndicator);
         CoreExtKt.show(checkIcon);
      } else {
         CoreExtKt.hide(checkIcon);
         CoreExtKt.hide(selectionIndicator);
      }

      // Status text is the in or out label in bold, a space, then the shared language label. In
      // wins if both tests match. StyleSpan(1) is Typeface.BOLD and 17 is
      // SPAN_INCLUSIVE_EXCLUSIVE. When neither matches, the old text stays but the view is hidden
      // at the end of the bind.
      if (isInSource) {
         String label = viewHolder.itemView.getResources().getString(R.string.languages_list_in);
         Checks.checkExpressionNotNull(label, "getString(...)");
         String suffix = viewHolder.itemView.getResources().getString(R.string.languages_list_lang);
         Checks.checkExpressionNotNull(suffix, "getString(...)");
         SpannableStringBuilder builder = new SpannableStringBuilder();
         builder.append(label, new StyleSpan(1), 17);
         builder.append(" ");
         builder.append(suffix);
         status.setText(new SpannedString(builder));
      } else if (isOutTarget) {
         String label = viewHolder.itemView.getResources().getString(R.string.languages_list_out);
         Checks.checkExpressionNotNull(label, "getString(...)");
         String suffix = viewHolder.itemView.getResources().getString(R.string.languages_list_lang);
         Checks.checkExpressionNotNull(suffix, "getString(...)");
         SpannableStringBuilder builder = new SpannableStringBuilder();
         builder.append(label, new StyleSpan(1), 17);
         builder.append(" ");
         builder.append(suffix);
         status.setText(new SpannedString(builder));
      }

      // AI languages show the extra label and icon and get a 72dp row. Other languages hide both
      // and get a 56dp row.
      if (isTranslate) {
         CoreExtKt.show(button);
         StyleKeys styleKeys = StyleKeys.TextSecondary;
         // One theme listener per row: a recycled row keeps the one its first AI bind added.
         if (viewHolder.getThemeAttachListener() == null) {
            ViewAttachAction viewAttachAction = new ViewAttachAction(button, 19);
            viewHolder.setThemeAttachListener(new AttachStateListener2(19, viewAttachAction));
            button.addOnAttachStateChangeListener(viewHolder.getThemeAttachListener());
         }
         SeltarixThemeManager.AppTheme theme = ThemeManager.currentTheme;
         // Ordinal 0 picks the light secondary text style and 1 the dark one. Any other theme
         // ordinal throws NoWhenBranchMatchedException.
         int ordinal = theme.ordinal();
         int textStyle;
         if (ordinal != 0) {
            if (ordinal != 1) {
               throw new NoWhenBranchMatchedException();
            }
            textStyle = R.style.TextSecondary_Dark;
         } else {
            textStyle = R.style.TextSecondary_Light;
         }

         // All four branches apply the same style id. CheckBox and RadioButton go through the
         // compound-button helper, and everything else goes through TextViewStyler.
         if (button instanceof CheckBox) {
            BaseOption.applyTextAppearance((CompoundButton)button, textStyle);
         } else if (button instanceof RadioButton) {
            BaseOption.applyTextAppearance((CompoundButton)button, textStyle);
         } else if (button instanceof Button) {
            TextViewStyler.applyStyle(button, textStyle);
         } else {
            TextViewStyler.applyStyle(button, textStyle);
         }

         if (StringUtils.idNameContains(button, "toString(...)", "btnEnableIncomingVideo", false)) {
            button.setElevation(0.0F);
         }

         // Shadow colours are set only for a raised label whose style key implements
         // ElevationCapable. The light or dark shadow resource is chosen by the current theme.
         if (button.getElevation() > 0.0F && (Object)styleKeys instanceof ElevationCapable) {
            int shadowColor;
            if (theme == SeltarixThemeManager.AppTheme.Light) {
               Resources resources = button.getResources();
               Resources.Theme resourcesTheme = button.getContext().getTheme();
               shadowColor = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
            } else {
               Resources resources = button.getResources();
               Resources.Theme resourcesTheme = button.getContext().getTheme();
               shadowColor = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
            }

            button.setOutlineSpotShadowColor(shadowColor);
            button.setOutlineAmbientShadowColor(shadowColor);
         }

         CoreExtKt.show(streamSettings);
         // The dp value is converted with the system display metrics and then rounded: at density
         // 2.0, 72dp gives 144px and 56dp gives 112px.
         buttonContainer.getLayoutParams().height = MathKt.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, Resources.getSystem().getDisplayMetrics()));
      } else {
         CoreExtKt.hide(button);
         CoreExtKt.hide(streamSettings);
         buttonContainer.getLayoutParams().height = MathKt.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, Resources.getSystem().getDisplayMetrics()));
      }

      // The height was changed directly on the existing LayoutParams object, so a layout request
      // is needed for it to take effect.
      buttonContainer.requestLayout();
      status.setVisibility(!isInSource && !isOutTarget ? View.GONE : View.VISIBLE);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      HolderLanguage.Companion.getClass();
      LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
      // attachToRoot is false because RecyclerView attaches the row itself.
      View view = layoutInflater.inflate(R.layout.holder_language, parent, false);
      Checks.checkExpressionNotNull(view, "inflate(...)");
      HolderLanguage holder = new HolderLanguage(view);
      // The click listener is set once per created holder, not on each bind, and it receives the
      // holder and this adapter.
      holder.itemView.setOnClickListener(new ActionClickListener(1, holder, this));
      return holder;
   }

   public final void setSelectedLanguage(LanguageInfo langInfo) {
      // Setting the same language again does nothing. A change rebinds every row, since any row
      // may gain or lose the check mark. Passing null clears the pick.
      if (!Checks.areEqual(this.selectedLanguage, langInfo)) {
         this.selectedLanguage = langInfo;
         notifyDataSetChanged();
      }

   }
}
