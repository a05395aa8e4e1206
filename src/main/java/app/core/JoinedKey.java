/*
 * Immutable pair key made of an Integer and any object, with value equality and a multiplier-31
 * hash so it can index hash-based collections. The right part hashes enums by ordinal rather than
 * by Enum.hashCode.
 */
package app.core;

public final class JoinedKey {
    public final Integer left;
    public final Object right;

    public JoinedKey(Integer left, Object right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof JoinedKey)) {
            return false;
        }
        JoinedKey that = (JoinedKey) other;
        // left is dereferenced directly, so a null left throws here and in hashCode.
        if (!left.equals(that.left)) {
            return false;
        }
        if (!Checks.areEqual(right, that.right)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = left.hashCode() * 31;
        Object right = this.right;
        int hashCode;
        // Enum.hashCode is identity-based; using the ordinal keeps the hash the same across runs.
        // For example, left 2 with an enum of ordinal 3 gives 2*31 + 3 = 65.
        if (right instanceof Enum) {
            hashCode = ((Enum) right).ordinal();
        } else if (right != null) {
            hashCode = right.hashCode();
        } else {
            hashCode = 0;
        }
        return hashCode + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("JoinedKey(left=");
        sb.append(left).append(", right=").append(right).append(")");
        return sb.toString();
    }
}
