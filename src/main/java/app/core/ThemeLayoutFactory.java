/*
 * Builds a fixed set of view tags itself and styles them for the current light or dark theme at
 * creation time, hands every other tag to the AppCompat delegate, and then themes some of the
 * views the delegate returns. For the views it themes, it registers an attach-state listener
 * wrapping an applier bound to that view. It then picks a style resource from
 * ThemeManager.currentTheme and applies it through a styler chosen by view type. If the styled
 * view ends up with positive elevation, it may also set spot and ambient shadow colours for that
 * theme. Control runs through a chain of tag checks in onCreateView, and the first match returns.
 * Views are built here only when a parent is given.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.authorization.ui.SeltarixCountryCodePicker;
import com.lorvotix.seltarix.authorization.ui.ShapedFrameLayout;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager.AppTheme;

import io.github.florent37.shapeofview.shapes.ArcView;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

/**
 * Used as a LayoutInflater.Factory2; whenever onCreateView returns null, the inflater builds the
 * view by its own means, untouched by this factory.
 */
public final class ThemeLayoutFactory implements LayoutInflater.Factory2 {

    /**
     * The delegate is consulted only in the fallback, where it builds any tag that neither
     * ThemedViewFactory nor the explicit branches produced.
     */
    public final AppCompatDelegate delegate;

    public ThemeLayoutFactory(AppCompatDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * This overload passes a null parent, which the four-argument method rejects at once, so it
     * always returns null.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Only views inflated into a parent are handled here
        if (parent == null) {
            // Returning null leaves creation to LayoutInflater, so such a view gets no theme
            // listener and no style from this factory.
            return null;
        }

        View view = null;

        // === TextView ===
        if (name.equals("TextView")) {
            // A TextView whose parent is a LinearLayout with no parent and no id gets a
            // AppCompatTextView with no attach listener and no theme style.
            if (name.equals("TextView") && parent instanceof LinearLayout && parent.getParent() == null && parent.getId() == android.view.View.NO_ID) {
                // text inside a detached root LinearLayout is left unthemed
                view = new AppCompatTextView(context, attrs);
            } else if (isExcludedTextView(new AppCompatTextView(context, attrs))) {
                // left to the delegate below so the id and tag rules apply
            } else {
                // Reached when the LinearLayout test fails and the throwaway AppCompatTextView,
                // built only to read the id and tag parsed from attrs, is not excluded; the view
                // kept is a second instance built from the same attrs.
                AppCompatTextView textView = new AppCompatTextView(context, attrs);
                ThemeStyleApplier holder = new ThemeStyleApplier(textView, 0);
                // The listener holds a ThemeStyleApplier for this same view. The style applied
                // below is set at creation, whether or not the view ever attaches.
                textView.addOnAttachStateChangeListener(new AttachStateListener2(23, holder));

                // The theme is read once, and the same value decides both the style and the shadow
                // colour for this view.
                AppTheme theme = ThemeManager.currentTheme;
                int textViewStyleResId;
                switch (theme) {
                    case Light -> textViewStyleResId = R.style.Text_Light;
                    case Dark -> textViewStyleResId = R.style.Text_Dark;
                    // Any constant other than Light or Dark throws NoWhenBranchMatchedException
                    // and aborts inflation; a null currentTheme fails earlier, with a
                    // NullPointerException from the switch itself.
                    default -> throw new NoWhenBranchMatchedException();
                }
                // The style is applied before the elevation checks, so an elevation set by the
                // style resource is the value those checks see.
                TextViewStyler.applyStyle(textView, textViewStyleResId);

                // View.toString() includes the id's resource entry name when the view has an id,
                // so this matches by id name text. It forces elevation to 0, which also skips the
                // shadow colour step below.
                if (textView.toString().contains("btnEnableIncomingVideo")) {
                    textView.setElevation(0);
                }
                // Check for elevation and apply shadow color if elevation is set
                if (textView.getElevation() > 0) {
                    // Shadow colours are set only when StyleKeys.Text is an ElevationCapable; the
                    // test is on that key object, not on the view.
                    if ((Object) StyleKeys.Text instanceof ElevationCapable) {
                        int shadowColor;
                        if (theme == AppTheme.Light) {
                            // Apply light shadow color
                            shadowColor = textView.getResources().getColor(R.color.itemsShadowColor, textView.getContext().getTheme());
                        } else {
                            // Apply dark shadow color
                            shadowColor = textView.getResources().getColor(R.color.itemsShadowColorDark, textView.getContext().getTheme());
                        }
                        // Worked case: in the Dark theme, a view whose style gives elevation 2dp
                        // gets itemsShadowColorDark as both its spot and ambient shadow; a view
                        // with elevation 0 keeps its outline colours untouched.
                        textView.setOutlineSpotShadowColor(shadowColor);
                        textView.setOutlineAmbientShadowColor(shadowColor);
                    }
                }

                // The null check below returns this view, so it never reaches ThemedViewFactory or
                // the delegate.
                view = textView;
            }
        }

        // Reached with a non-null view only for the "TextView" tag, which yields a view above
        // unless its id or tag is handled by the delegate branch.
        if (view != null) return view;

        // Every tag that gets this far comes here first, including an excluded "TextView". A
        // non-null result wins over all branches below, so a tag this factory knows is never
        // styled by them.
        view = ThemedViewFactory.createView(name, context, attrs);
        if (view != null) return view;

        // Library views are matched by fully qualified class name, the form such tags take in
        // layout XML; framework widgets such as "TextView" and "RadioGroup" arrive as bare names.
        if (name.equals(SeltarixCountryCodePicker.class.getName())) {
            SeltarixCountryCodePicker countryPicker = new SeltarixCountryCodePicker(context, attrs);
            // Like the other branches, this wraps an AttachStateListener2 around an applier bound
            // to this picker before styling.
            countryPicker.addOnAttachStateChangeListener(new AttachStateListener2(2, new ThemeApplier(4, countryPicker)));

            AppTheme theme = ThemeManager.currentTheme;
            int styleId;
            switch (theme) {
                case Light -> styleId = R.style.Widget_CountryCodePicker_Light;
                case Dark -> styleId = R.style.Widget_CountryCodePicker_Dark;
                default -> throw new NoWhenBranchMatchedException();
            }

            // Styles the picker through its style source, unlike the surface branches that call
            // ViewStyler.applyStyle directly.
            new StyleApplierTask(4, countryPicker, new PickerStyleSource(countryPicker)).apply(styleId);

            // The picker skips the elevation and shadow colour step that the other branches run.
            return countryPicker;
        }

        // Same order as the text branch: listener, theme style, id-name elevation override, then
        // shadow colours.
        if (name.equals(ArcView.class.getName())) {
            ArcView arcView = new ArcView(context, attrs);
            arcView.addOnAttachStateChangeListener(new AttachStateListener2(4, new ThemeApplier(5, arcView)));

            AppTheme theme = ThemeManager.currentTheme;
            int styleId;
            switch (theme) {
                case Light -> styleId = R.style.Surface_Light;
                case Dark -> styleId = R.style.Surface_Dark;
                default -> throw new NoWhenBranchMatchedException();
            }

            // The Surface styles are shared with the ShapedFrameLayout, CoordinatorLayout,
            // ConstraintLayout and RadioGroup branches.
            ViewStyler.applyStyle(arcView, styleId);

            if (arcView.toString().contains("btnEnableIncomingVideo")) {
                // stop any inherited elevation
                arcView.setElevation(0);
            }

            // Unlike the ShapedFrameLayout and layout branches, this test has no StyleKeys guard,
            // so any positive elevation gets themed shadow colours.
            if (arcView.getElevation() > 0) {
                int shadowColor;
                if (theme == AppTheme.Light) {
                    // Apply light shadow color
                    shadowColor = arcView.getResources().getColor(R.color.itemsShadowColor, arcView.getContext().getTheme());
                } else {
                    // Apply dark shadow color
                    shadowColor = arcView.getResources().getColor(R.color.itemsShadowColorDark, arcView.getContext().getTheme());
                }
                arcView.setOutlineSpotShadowColor(shadowColor);
                arcView.setOutlineAmbientShadowColor(shadowColor);
            }

            return arcView;
        }

        if (name.equals(ShapedFrameLayout.class.getName())) {
            // Built with the three-argument constructor and a defStyleAttr of 0.
            ShapedFrameLayout shapedFrameLayout = new ShapedFrameLayout(context, attrs, 0);
            shapedFrameLayout.addOnAttachStateChangeListener(new AttachStateListener2(5, new ThemeApplier(6, shapedFrameLayout)));

            AppTheme theme = ThemeManager.currentTheme;
            int styleId;
            switch (theme) {
                case Light -> styleId = R.style.Surface_Light;
                case Dark -> styleId = R.style.Surface_Dark;
                default -> throw new NoWhenBranchMatchedException();
            }

            // The Surface style is applied right after construction, so attributes from the XML
            // can be overridden by whatever the style sets.
            ViewStyler.applyStyle(shapedFrameLayout, styleId);

            if (shapedFrameLayout.toString().contains("btnEnableIncomingVideo")) {
                // stop any inherited elevation
                shapedFrameLayout.setElevation(0);
            }

            // Guarded by StyleKeys.Surface, as are the CoordinatorLayout and ConstraintLayout
            // branches.
            if (shapedFrameLayout.getElevation() > 0) {
                if ((Object) StyleKeys.Surface instanceof ElevationCapable) {
                    int shadowColor;
                    if (theme == AppTheme.Light) {
                        // Apply light shadow color
                        shadowColor = shapedFrameLayout.getResources().getColor(R.color.itemsShadowColor, shapedFrameLayout.getContext().getTheme());
                    } else {
                        // Apply dark shadow color
                        shadowColor = shapedFrameLayout.getResources().getColor(R.color.itemsShadowColorDark, shapedFrameLayout.getContext().getTheme());
                    }
                    shapedFrameLayout.setOutlineSpotShadowColor(shadowColor);
                    shapedFrameLayout.setOutlineAmbientShadowColor(shadowColor);
                }
            }

            return shapedFrameLayout;
        }

        // Follows the same Surface-style sequence as ShapedFrameLayout, with the StyleKeys.Surface
        // guard on shadow colours.
        if (name.equals(CoordinatorLayout.class.getName())) {
            CoordinatorLayout coordinatorLayout = new CoordinatorLayout(context, attrs);
            coordinatorLayout.addOnAttachStateChangeListener(new AttachStateListener2(6, new ThemeApplier(7, coordinatorLayout)));

            AppTheme theme = ThemeManager.currentTheme;
            int styleId;
            switch (theme) {
                case Light -> styleId = R.style.Surface_Light;
                case Dark -> styleId = R.style.Surface_Dark;
                default -> throw new NoWhenBranchMatchedException();
            }

            // The theme-dependent Surface style decides the layout's appearance from the theme
            // value read just above.
            ViewStyler.applyStyle(coordinatorLayout, styleId);

            if (coordinatorLayout.toString().contains("btnEnableIncomingVideo")) {
                // stop any inherited elevation
                coordinatorLayout.setElevation(0);
            }

            if (coordinatorLayout.getElevation() > 0) {
                if ((Object) StyleKeys.Surface instanceof ElevationCapable) {
                    int shadowColor;
                    if (theme == AppTheme.Light) {
                        // Apply light shadow color
                        shadowColor = coordinatorLayout.getResources().getColor(R.color.itemsShadowColor, coordinatorLayout.getContext().getTheme());
                    } else {
                        // Apply dark shadow color
                        shadowColor = coordinatorLayout.getResources().getColor(R.color.itemsShadowColorDark, coordinatorLayout.getContext().getTheme());
                    }
                    coordinatorLayout.setOutlineSpotShadowColor(shadowColor);
                    coordinatorLayout.setOutlineAmbientShadowColor(shadowColor);
                }
            }

            return coordinatorLayout;
        }

        // === MaterialToolbar ===
        if (name.equals(MaterialToolbar.class.getName())) {
            // Uses the Toolbar styles rather than Surface; like ArcView, its shadow colour step
            // has no StyleKeys guard.
            MaterialToolbar toolbar = new MaterialToolbar(context, attrs);
            toolbar.addOnAttachStateChangeListener(new AttachStateListener2(27, new ThemeApplier(1, toolbar)));

            AppTheme theme = ThemeManager.currentTheme;
            int styleId;
            switch (theme) {
                case Light -> styleId = R.style.Toolbar_Light;
                case Dark -> styleId = R.style.Toolbar_Dark;
                default -> throw new NoWhenBranchMatchedException();
            }

            // Applied before the elevation test, so a toolbar elevation coming from the Toolbar
            // style is what the test below sees.
            ViewStyler.applyStyle(toolbar, styleId);

            if (toolbar.toString().contains("btnEnableIncomingVideo")) {
                // stop any inherited elevation
                toolbar.setElevation(0);
            }

            if (toolbar.getElevation() > 0) {
                int shadowColor;
                if (theme == AppTheme.Light) {
                    // Apply light shadow color
                    shadowColor = toolbar.getResources().getColor(R.color.itemsShadowColor, toolbar.getContext().getTheme());
                } else {
                    // Apply dark shadow color
                    shadowColor = toolbar.getResources().getColor(R.color.itemsShadowColorDark, toolbar.getContext().getTheme());
                }
                toolbar.setOutlineSpotShadowColor(shadowColor);
                toolbar.setOutlineAmbientShadowColor(shadowColor);
            }

            return toolbar;
        }

        // === ConstraintLayout ===
        if (name.equals(ConstraintLayout.class.getName())) {
            // Same Surface-style sequence, with shadow colours gated by StyleKeys.Surface.
            ConstraintLayout constraintLayout = new ConstraintLayout(context, attrs);
            constraintLayout.addOnAttachStateChangeListener(new AttachStateListener2(28, new ThemeApplier(2, constraintLayout)));

            AppTheme theme = ThemeManager.currentTheme;
            int styleId;
            switch (theme) {
                case Light -> styleId = R.style.Surface_Light;
                case Dark -> styleId = R.style.Surface_Dark;
                default -> throw new NoWhenBranchMatchedException();
            }

            // After styling, the view's elevation decides whether shadow colours are set at all.
            ViewStyler.applyStyle(constraintLayout, styleId);

            if (constraintLayout.toString().contains("btnEnableIncomingVideo")) {
                // stop any inherited elevation
                constraintLayout.setElevation(0);
            }

            if (constraintLayout.getElevation() > 0) {
                if ((Object) StyleKeys.Surface instanceof ElevationCapable) {
                    int shadowColor;
                    if (theme == AppTheme.Light) {
                        // Apply light shadow color
                        shadowColor = constraintLayout.getResources().getColor(R.color.itemsShadowColor, constraintLayout.getContext().getTheme());
                    } else {
                        // Apply dark shadow color
                        shadowColor = constraintLayout.getResources().getColor(R.color.itemsShadowColorDark, constraintLayout.getContext().getTheme());
                    }
                    constraintLayout.setOutlineSpotShadowColor(shadowColor);
                    constraintLayout.setOutlineAmbientShadowColor(shadowColor);
                }
            }

            return constraintLayout;
        }

        // === RadioGroup ===
        if (name.equals("RadioGroup")) {
            // Matched only by the bare tag "RadioGroup"; a fully qualified
            // android.widget.RadioGroup tag misses this branch and goes to the delegate, unless
            // ThemedViewFactory builds it first.
            RadioGroup rg = new RadioGroup(context, attrs);
            rg.addOnAttachStateChangeListener(new AttachStateListener2(29, new ThemeApplier(3, rg)));

            AppTheme theme = ThemeManager.currentTheme;
            int styleId;
            switch (theme) {
                case Light -> styleId = R.style.Surface_Light;
                case Dark -> styleId = R.style.Surface_Dark;
                default -> throw new NoWhenBranchMatchedException();
            }

            ViewStyler.applyStyle(rg, styleId);

            if (rg.toString().contains("btnEnableIncomingVideo")) {
                // stop any inherited elevation
                rg.setElevation(0);
            }

            // No StyleKeys guard here, so any positive elevation gets the theme's shadow colour.
            if (rg.getElevation() > 0) {
                int shadowColor;
                if (theme == AppTheme.Light) {
                    // Apply light shadow color
                    shadowColor = rg.getResources().getColor(R.color.itemsShadowColor, rg.getContext().getTheme());
                } else {
                    // Apply dark shadow color
                    shadowColor = rg.getResources().getColor(R.color.itemsShadowColorDark, rg.getContext().getTheme());
                }
                rg.setOutlineSpotShadowColor(shadowColor);
                rg.setOutlineAmbientShadowColor(shadowColor);
            }

            return rg;
        }

        // === Fallback to the delegate for all other views ===
        view = delegate.createView(parent, name, context, attrs);

        // The delegate's result is checked first by id and then by type, and the first matching
        // branch is the only one that runs.
        if (view != null) {
            // The id is parsed from attrs during construction, so it can be compared here. This
            // button gets the dialog negative text styles, whatever its widget type.
            if (view.getId() == R.id.btn_cancel_name_selection) {
                // Its listener wraps a ViewAttachAction bound to this view, in the same shape as
                // the EditText and TextView branches below.
                view.addOnAttachStateChangeListener(new AttachStateListener2(3, new ViewAttachAction(view, 18)));

                AppTheme theme = ThemeManager.currentTheme;
                int styleId;
                switch (theme) {
                    case Light -> styleId = R.style.Dialog_Negative_Text_Light;
                    case Dark -> styleId = R.style.Dialog_Negative_Text_Dark;
                    default -> throw new NoWhenBranchMatchedException();
                }

                // CheckBox and RadioButton are tested before Button, and Button before TextView,
                // because each is a subclass of the next. Reversing the order would send them to
                // the wrong styler.
                if (view instanceof CheckBox) {
                    BaseOption.applyCompoundStyle((CompoundButton) view, styleId);
                } else if (view instanceof RadioButton) {
                    BaseOption.applyCompoundStyle((CompoundButton) view, styleId);
                } else if (view instanceof Button) {
                    TextViewStyler.applyStyle((TextView) view, styleId);
                } else if (view instanceof TextView) {
                    TextViewStyler.applyStyle((TextView) view, styleId);
                } else if (view instanceof ImageView) {
                    ImageViewStyler.applyStyle((ImageView) view, styleId);
                } else {
                    ViewStyler.applyStyle(view, styleId);
                }

                // Views whose id entry name contains this text get elevation 0, which skips the
                // shadow colour step.
                if (view.toString().contains("btnEnableIncomingVideo")) {
                    // stop any inherited elevation
                    view.setElevation(0);
                }

                // Gated by StyleKeys.DialogNegativeText being an ElevationCapable.
                if (view.getElevation() > 0) {
                    if ((Object) StyleKeys.DialogNegativeText instanceof ElevationCapable) {
                        int shadowColor;
                        if (theme == AppTheme.Light) {
                            // Apply light shadow color
                            shadowColor = view.getResources().getColor(R.color.itemsShadowColor, view.getContext().getTheme());
                        } else {
                            // Apply dark shadow color
                            shadowColor = view.getResources().getColor(R.color.itemsShadowColorDark, view.getContext().getTheme());
                        }
                        view.setOutlineSpotShadowColor(shadowColor);
                        view.setOutlineAmbientShadowColor(shadowColor);
                    }
                }
            } else if (view.getId() == R.id.tv_progress_title) {
                // ignore
            } else if (view instanceof EditText) {
                // EditText extends TextView, so it must be tested before the general TextView
                // branch below, which would otherwise give it Text styles instead of TextField
                // styles.
                view.addOnAttachStateChangeListener(new AttachStateListener2(0, new ViewAttachAction(view, 16)));

                AppTheme theme = ThemeManager.currentTheme;
                int styleId;
                switch (theme) {
                    case Light -> styleId = R.style.TextField_Light;
                    case Dark -> styleId = R.style.TextField_Dark;
                    default -> throw new NoWhenBranchMatchedException();
                }

                // Same subclass-first dispatch as in the cancel-button branch.
                if (view instanceof CheckBox) {
                    BaseOption.applyCompoundStyle((CompoundButton) view, styleId);
                } else if (view instanceof RadioButton) {
                    BaseOption.applyCompoundStyle((CompoundButton) view, styleId);
                } else if (view instanceof Button) {
                    TextViewStyler.applyStyle((TextView) view, styleId);
                } else if (view instanceof TextView) {
                    TextViewStyler.applyStyle((TextView) view, styleId);
                } else if (view instanceof ImageView) {
                    ImageViewStyler.applyStyle((ImageView) view, styleId);
                } else {
                    ViewStyler.applyStyle(view, styleId);
                }

                if (view.toString().contains("btnEnableIncomingVideo")) {
                    // stop any inherited elevation
                    view.setElevation(0);
                }

                if (view.getElevation() > 0) {
                    // Gated by StyleKeys.TextField.
                    if ((Object) StyleKeys.TextField instanceof ElevationCapable) {
                        int shadowColor;
                        if (theme == AppTheme.Light) {
                            // Apply light shadow color
                            shadowColor = view.getResources().getColor(R.color.itemsShadowColor, view.getContext().getTheme());
                        } else {
                            // Apply dark shadow color
                            shadowColor = view.getResources().getColor(R.color.itemsShadowColorDark, view.getContext().getTheme());
                        }
                        view.setOutlineSpotShadowColor(shadowColor);
                        view.setOutlineAmbientShadowColor(shadowColor);
                    }
                }
            } else if (view instanceof TextView && !(view instanceof Button) &&
                    !Objects.equals(((TextView) view).getTag(), view.getResources().getString(R.string.non_themable))) {
                // Reached for TextView instances that are not Buttons, which also rules out
                // CheckBox and RadioButton, and whose tag differs from the non_themable string. A
                // null tag differs, so untagged text views are themed.
                view.addOnAttachStateChangeListener(new AttachStateListener2(1, new ViewAttachAction(view, 17)));

                // These are the same Text styles the "TextView" branch above uses, so a
                // delegate-built text view and one built here end up styled alike.
                AppTheme theme = ThemeManager.currentTheme;
                int textViewStyleResId;
                switch (theme) {
                    case Light -> textViewStyleResId = R.style.Text_Light;
                    case Dark -> textViewStyleResId = R.style.Text_Dark;
                    default -> throw new NoWhenBranchMatchedException();
                }

                // Same subclass-first dispatch as in the earlier branches.
                if (view instanceof CheckBox) {
                    BaseOption.applyCompoundStyle((CompoundButton) view, textViewStyleResId);
                } else if (view instanceof RadioButton) {
                    BaseOption.applyCompoundStyle((CompoundButton) view, textViewStyleResId);
                } else if (view instanceof Button) {
                    TextViewStyler.applyStyle((TextView) view, textViewStyleResId);
                } else if (view instanceof TextView) {
                    TextViewStyler.applyStyle((TextView) view, textViewStyleResId);
                } else if (view instanceof ImageView) {
                    ImageViewStyler.applyStyle((ImageView) view, textViewStyleResId);
                } else {
                    ViewStyler.applyStyle(view, textViewStyleResId);
                }

                // The cast is only to reach the view as a TextView; setElevation itself comes from
                // View.
                if (view.toString().contains("btnEnableIncomingVideo")) {
                    // stop any inherited elevation
                    ((TextView) view).setElevation(0);
                }

                // Check for elevation and apply shadow color if elevation is set
                if (((TextView) view).getElevation() > 0) {
                    // Gated by StyleKeys.Text, as in the first branch.
                    if ((Object) StyleKeys.Text instanceof ElevationCapable) {
                        int shadowColor;
                        if (theme == AppTheme.Light) {
                            // Apply light shadow color
                            shadowColor = ((TextView) view).getResources().getColor(R.color.itemsShadowColor, view.getContext().getTheme());
                        } else {
                            // Apply dark shadow color
                            shadowColor = ((TextView) view).getResources().getColor(R.color.itemsShadowColorDark, view.getContext().getTheme());
                        }
                        ((TextView) view).setOutlineSpotShadowColor(shadowColor);
                        ((TextView) view).setOutlineAmbientShadowColor(shadowColor);
                    }
                }
            }

            // Returned whether or not a branch styled it, so Buttons other than the cancel button,
            // the progress title and non_themable text views come back exactly as the delegate
            // built them.
            return view;
        }

        // Null only when the delegate also returned null, which leaves creation to the inflater.
        return null;
    }

    /**
     * Decides from id and tag alone, on a view built from the inflation attrs.
     */
    private static boolean isExcludedTextView(TextView tv) {
        // True for either listed id, or when the tag equals the non_themable string. For a view
        // with no id and a null tag, Objects.equals gives false, so the view is not excluded.
        return tv.getId() == R.id.btn_cancel_name_selection || tv.getId() == R.id.tv_progress_title
                || Objects.equals(tv.getTag(), tv.getResources().getString(R.string.non_themable));
    }
}
