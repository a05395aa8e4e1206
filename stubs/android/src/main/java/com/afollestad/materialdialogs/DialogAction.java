// Stand-in for material-dialogs 0.9.x (com.afollestad.materialdialogs; the served 0.9.6.0 is built on the
// pre-androidx support library, and its artifact name "core" clashes with androidx core in libs),
// written from the older version's callers (team.magora.android.util.DialogUtils). Which button was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
