package app.core

/**
 * The plain message dialog the screens show (an error, a notice): the common message layout of
 * AbstractMessageDialog, whose buttons only close it.
 */
class MessageDialog : AbstractMessageDialog() {
    override fun onCancelClicked() {}

    override fun onOkClicked() {}

    override fun onDialogDismissed() {}
}
