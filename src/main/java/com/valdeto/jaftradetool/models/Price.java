package com.valdeto.jaftradetool.models;

import com.teldarel.common.rest.model.AmountDTO;

/**
 * One price of a product: an amount and its unit type.
 */
public class Price extends AmountDTO {
}
