/*
 * A password entry dialog with login, back and exit buttons. It moves its window up when the soft
 * keyboard would cover it. adjustForKeyboard stores the keyboard height in scrollOffset, which is
 * saved under "offset" and replayed once, then cleared, by onViewCreated and onResume, so the
 * shift survives recreation. initialPassword and confirmMode must be set before the view is
 * created.
 */
package app.core

import android.animation.ValueAnimator
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.analytics.Analytics
import com.lorvotix.seltarix.analytics.ScreenName
import com.lorvotix.seltarix.core.utils.FragmentViewBindingProperty
import com.seltarix.seltarix.databinding.DialogEnterPasswordBinding

class EnterPasswordDialog : BaseDialogFragment(R.layout.dialog_enter_password) {

  /**
   * A non-blank value is put into the field with the cursor at its end. A null or blank value
   * leaves the login button disabled.
   */
  var initialPassword: String? = null
  /**
   * When true, the title is replaced with the confirm-password string.
   */
  var confirmMode: Boolean = false

  val binding by FragmentViewBindingProperty { dialogView: View ->
    DialogEnterPasswordBinding.bind(dialogView)
  }
  /**
   * This holds the keyboard height from the last adjustForKeyboard call that shifted the window.
   * Zero means no shift is pending.
   */
  private var scrollOffset = 0
  /**
   * The animator is cancelled in onDestroyView and at the start of each adjustForKeyboard call, so
   * it neither outlives the view nor overlaps a new adjustment.
   */
  private val animator = ValueAnimator.ofInt().apply {
    duration = 200L
    interpolator = AnimationInterpolator(1)
  }

  override fun onDestroyView() {
    animator.cancel()
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()
    Analytics.trackScreen(this, ScreenName.SCREEN_ENTER_NAME)
    // A pending offset is replayed when the dialog comes back to the front, then cleared so it is
    // applied only once.
    if (scrollOffset != 0) {
      adjustForKeyboard(scrollOffset)
      scrollOffset = 0
    }
    KeyboardHelper.showKeyboard(binding.etPassword)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    with(outState) {
      // Saving the offset lets a recreated dialog reapply the window shift in onViewCreated.
      putInt("offset", scrollOffset)
      super.onSaveInstanceState(outState)
    }
  }


  override fun onStart() {
    super.onStart()
    setDialogSize(resources.getDimensionPixelSize(R.dimen.default_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_enter_name_dialog)
    if (confirmMode) {
      binding.tvTitle.text = getString(R.string.text_title_confirm_password)
    }
    binding.tvTitle.accessibilityDelegate = TitleAccessibilityDelegate()
    binding.btnLogin.setOnClickListener(EnterPasswordClickListener(this, 0))
    binding.etPassword.addTextChangedListener(TextChangeWatcher(3, this))
    binding.btnBack.setOnClickListener(EnterPasswordClickListener(this, 1))
    val passwordField = binding.etPassword
    passwordField.setOnEditorActionListener(EditorActionHandler(passwordField, this, 1))
    binding.btnExit.setOnClickListener(EnterPasswordClickListener(this, 2))

    initialPassword
      ?.takeIf { it.isNotBlank() }
      ?.let {
        binding.etPassword.setText(it)
        binding.etPassword.setSelection(it.length)
      }
      ?: kotlin.run {
        binding.btnLogin.isEnabled = false
      }

    // A restored offset overrides the field before it is replayed below.
    savedInstanceState?.let { bundle -> scrollOffset = bundle.getInt("offset") }
    if (scrollOffset != 0) {
      adjustForKeyboard(scrollOffset)
      scrollOffset = 0
    }

    binding.etPassword.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
  }

  /**
   * The bottom of the view on screen is compared with the screen height minus the keyboard height.
   * For example, with a 2000 px screen and an 800 px keyboard, the limit is 1200. A view at y 900
   * with height 500 ends at 1400, so the window's y becomes -200. A view ending at 1000 resets y
   * to 0 and clears scrollOffset. A view ending exactly at 1200 changes nothing.
   */
  fun adjustForKeyboard(keyboardHeight: Int) {
    animator.cancel()
    dialog?.window?.let { window ->
      view?.let { currentView ->
        scrollOffset = keyboardHeight
        val attributes = window.attributes
        val location = IntArray(2).apply { currentView.getLocationOnScreen(this) }
        val startViewY = location[1]
        var endViewY = startViewY + currentView.measuredHeight
        // Fallback bottom position when the view has not been laid out yet
        if (endViewY == 0) endViewY = DimensionUtils.convert(1, 200)
        val topSpace = Resources.getSystem().displayMetrics.heightPixels - keyboardHeight
        if (endViewY > topSpace) {
          // The window is shifted only when it is not already offset, so repeated calls do not
          // stack. The early return keeps scrollOffset set for later replay.
          if (attributes.y == 0) {
            val finalOffset = topSpace - endViewY
            attributes.y = finalOffset
            window.attributes = attributes
          }
          return
        }
        if (endViewY < topSpace) {
          attributes.y = 0
          window.attributes = attributes
          scrollOffset = 0
        }
      }
    }
  }

  companion object
}
