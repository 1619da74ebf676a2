package com.obnetra;

/** A booking order (donation, chadar, flower, neaz, mannat, tabarruk), shown as EcomOrderDetails shows an order. */
public class UserOrderDetails extends EcomOrderDetails {
}
