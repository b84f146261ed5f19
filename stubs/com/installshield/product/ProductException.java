/* Stand-in for the wizard runtime: a failed product action. */
package com.installshield.product;

public class ProductException extends Exception {
}
