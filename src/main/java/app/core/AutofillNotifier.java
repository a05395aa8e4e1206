/*
 * Reports semantics changes of one layout node to each entry kept in autofillNodes.
 * notifyAutofillChanges compares the TextValue read from the old SemanticsConfig with the one read
 * from the node's new config. For each entry it tells that entry's autofill manager about
 * visibility or value changes. It then updates the entry's IdSet when one marker property appears
 * or disappears. buildSemanticsNode wraps the same layout node and semantics owner with a fresh
 * SemanticsConfig.
 */
package app.core;

import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;

public final class AutofillNotifier {
    public final androidx.compose.ui.node.h layoutNode;
    public final AutofillCallback autofillCallback;
    public final AutofillNodeList autofillNodes;
    public final SemanticsHolderNode semanticsOwner;

    public AutofillNotifier(androidx.compose.ui.node.h layoutNode, SemanticsHolderNode semanticsOwner, PlatformAutofillCallback autofillCallback) {
        this.layoutNode = layoutNode;
        this.semanticsOwner = semanticsOwner;
        this.autofillCallback = autofillCallback;
        this.autofillNodes = new AutofillNodeList(2);
    }

    /**
     * Each call creates a new object with its own new SemanticsConfig, so nothing built here is
     * shared between calls.
     */
    public final androidx.compose.ui.semantics.b buildSemanticsNode() {
        SemanticsConfig semanticsConfig = new SemanticsConfig();
        return new androidx.compose.ui.semantics.b(this.semanticsOwner, false, this.layoutNode, semanticsConfig);
    }

    /**
     * A null oldConfig counts as having neither text nor the marker property. The new config is
     * read again for every entry, so every entry sees the same old and new values.
     */
    public final void notifyAutofillChanges(androidx.compose.ui.node.h node, SemanticsConfig oldConfig) {
        AutofillNodeList nodes = this.autofillNodes;
        Object[] items = nodes.a;
        int i = nodes.b;
        for (int i2 = 0; i2 < i; i2++) {
            androidx.compose.ui.autofill.a autofillNode = (androidx.compose.ui.autofill.a) items[i2];
            IdSet idSet = autofillNode.g;
            androidx.compose.ui.platform.b view = autofillNode.c;
            AutofillManagerWrapper autofillManager = autofillNode.a;
            String newText = null;
            SemanticsConfig newConfig = node.y();
            int semanticsId = node.m_2;
            String oldText = null;
            if (oldConfig != null) {
                TextValue oldValue = (TextValue) androidx.compose.ui.semantics.a.a(oldConfig, androidx.compose.ui.semantics.c.D);
                if (oldValue != null) {
                    oldText = oldValue.text;
                }
            }
            if (newConfig != null) {
                TextValue newValue = (TextValue) androidx.compose.ui.semantics.a.a(newConfig, androidx.compose.ui.semantics.c.D);
                if (newValue != null) {
                    newText = newValue.text;
                }
            }
            // Text only in the new config reports the id visible, and text only in the old config
            // reports it hidden. Text in both is sent as a value change only when the new config's
            // content type equals ContentTypes.TEXT; otherwise nothing is sent.
            if (oldText != newText) {
                if (oldText == null) {
                    autofillManager.notifyVisibility(view, semanticsId, true);
                } else if (newText == null) {
                    autofillManager.notifyVisibility(view, semanticsId, false);
                } else if (Checks.areEqual((ContentType) androidx.compose.ui.semantics.a.a(newConfig, androidx.compose.ui.semantics.c.r), ContentTypes.TEXT)) {
                    AutofillValue value = AutofillValue.forText(newText.toString());
                    ((AutofillManager) autofillManager.manager).notifyValueChanged(view, semanticsId, value);
                }
            }
            boolean z2;
            if (oldConfig != null && oldConfig.props.contains(androidx.compose.ui.semantics.c.q)) {
                z2 = true;
            } else {
                z2 = false;
            }
            boolean z3;
            if (newConfig != null && newConfig.props.contains(androidx.compose.ui.semantics.c.q)) {
                z3 = true;
            } else {
                z3 = false;
            }
            // The IdSet changes only on a transition: gaining the property adds the semantics id,
            // and losing it removes it.
            if (z2 != z3) {
                if (z3) {
                    idSet.add(semanticsId);
                } else {
                    idSet.remove(semanticsId);
                }
            }
        }
    }
}
