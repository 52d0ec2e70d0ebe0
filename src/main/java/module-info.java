/**
 * An open module, so every package allows deep reflection; it needs JavaFX graphics, controls and
 * web, Spring, and the shared project modules.
 */
open module nama.deliveryqueue {
	requires javafx.graphics;
	requires javafx.controls;
	requires spring.boot.autoconfigure;
	requires spring.context;
	requires nama.supplychain.contracts;
	requires javafx.web;
	requires nama.commonbasic.contracts;
	requires nama.common.services;
	requires nama.common;
}
