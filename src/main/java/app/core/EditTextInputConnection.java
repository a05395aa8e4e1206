/*
 * Wraps an input method connection for an EditText so that surrounding-text deletions are first
 * offered to SurroundingDeleter against the field's current editable text. The wrapped connection
 * handles a deletion only when that helper returns false. Construction also records the editor
 * info with InputMethodTracker, but only while tracking is active.
 */
package app.core;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public final class EditTextInputConnection extends InputConnectionWrapper {
    public final EditText editText;
    public final SurroundingDeleter deleter;

    public EditTextInputConnection(EditText editText, InputConnection inputConnection, EditorInfo editorInfo) {
        // Passing false makes the wrapper non-mutable, so setTarget cannot swap the target
        // connection later.
        super(inputConnection, false);
        this.editText = editText;
        this.deleter = new SurroundingDeleter(16);
        if (InputMethodTracker.isTracking()) {
            InputMethodTracker.getInstance().trackEditorInfo(editorInfo);
        }
    }

    @Override
    public boolean deleteSurroundingText(int leftLength, int rightLength) {
        Editable editable = editText.getEditableText();
        // The last argument is false here and true in the code-point variant below, telling the
        // helper how to count the two lengths.
        if (SurroundingDeleter.delete(this, editable, leftLength, rightLength, false)) {
            return true;
        }
        return super.deleteSurroundingText(leftLength, rightLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int leftLength, int rightLength) {
        Editable editable = editText.getEditableText();
        if (SurroundingDeleter.delete(this, editable, leftLength, rightLength, true)) {
            return true;
        }
        return super.deleteSurroundingTextInCodePoints(leftLength, rightLength);
    }
}
