// Stand-in for the maker's start library: the profiles a deployment runs under.
package com.brivinia.customer.product.start;

public enum SpringProfile {
    dev, test, prod
}
