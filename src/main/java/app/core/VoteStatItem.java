/*
 * Value holder for a list of poll choices and a voter count, compared and hashed on both.
 */
package app.core;

import java.util.ArrayList;

public final class VoteStatItem {
    public final ArrayList choices;
    public final int voters;

    public VoteStatItem(int voters, ArrayList choices) {
        this.choices = choices;
        this.voters = voters;
    }

    @Override
    public final int hashCode() {
        // For example, 5 voters and an empty list hash to 1*31 + 5 = 36, since an empty ArrayList
        // hashes to 1.
        return Integer.hashCode(this.voters) + (this.choices.hashCode() * 31);
    }

    @Override
    public final boolean equals(Object o) {
        boolean b = true;
        if (this != o) {
            if (o instanceof VoteStatItem) {
                VoteStatItem modelVoteStatItem = (VoteStatItem) o;
                // Choices are compared element by element with ArrayList.equals, so their order
                // matters, and choices must not be null.
                if (this.choices.equals(modelVoteStatItem.choices) && this.voters == modelVoteStatItem.voters) {
                    return b;
                }
                b = false;
            }
            else {
                b = false;
            }
        }
        return b;
    }

    @Override
    public final String toString() {
        return "ModelVoteStatItem(choices=" + this.choices + ", voters=" + this.voters + ")";
    }
}
