/*
 * Product name, weight text and id. ProductsAdapter shows the first two and stores the id as the
 * row's tag.
 */
package com.renvanix.orders;

public class ProductRowBean {

	public String productName;
	public String weight;
	public int productId;

	public ProductRowBean(String productName, String weight, int productId){
		this.productName = productName;
		this.weight = weight;
		this.productId = productId;
	}

}
