package com.lanroza.catelmanjoes.model.response;

import com.lanroza.catelmanjoes.pagination.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of a category's products with the total count.
 */
public class ProductsListByCategory {

    @SerializedName("product")
    @Expose
    private List<Product> product;

    /**
     * The JSON nests "pagination_criteria" twice: this outer object holds another object under the
     * same key, and that inner one holds total_count.
     */
    @SerializedName("pagination_criteria")
    @Expose
    private PaginationCriteria paginationCriteria;

    public List<Product> getProduct() {
        return product;
    }

    public PaginationCriteria getPaginationCriteria() {
        return paginationCriteria;
    }

    /**
     * Paging data of the page.
     */
    public static class PaginationCriteria {
        @SerializedName("pagination_criteria")
        @Expose
        private Criteria paginationCriteria;

        public Criteria getPaginationCriteria() {
            return paginationCriteria;
        }

        /**
         * Total number of products of the category.
         */
        public static class Criteria {
            /**
             * A primitive int, so a missing total_count reads as 0, not null.
             */
            @SerializedName("total_count")
            @Expose
            private int totalCount;

            public int getTotalCount() {
                return totalCount;
            }
        }
    }

}
