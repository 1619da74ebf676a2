package com.obnetra;

/** An e-book order, shown as EcomOrderDetails shows an order. */
public class EbookOrderDetails extends EcomOrderDetails {
}
