/*
 * Value holder for a nullable product id, whose equality, hash and text form all depend on that id
 * only.
 */
package app.core;

public final class ProductData {
    public final Integer productId;

    public ProductData(Integer productId) {
        this.productId = productId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ProductData) {
                other = ((ProductData)other).productId;
                // Null-safe comparison, so two instances with null ids are equal.
                return this.productId == null ? other == null : this.productId.equals(other);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        Integer id = this.productId;
        if (id != null) {
            hash = id.hashCode();
        }

        // A null id hashes to 1000003. Id 5 gives 5 ^ 1000003 = 1000006.
        return hash ^ 1000003;
    }

    @Override
    public final String toString() {
        return "ProductData{productId=" + this.productId + "}";
    }
}
