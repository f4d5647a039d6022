/*
 * Unchecked exception that carries a message, so callers need not declare it.
 */
package com.priravan.rabbitpusher.exceptions;

public class RabbitInitializationException extends RuntimeException {

	private static final long serialVersionUID = -4860001198651106869L;
	
	public RabbitInitializationException(String msg) {
		super(msg);
	}

}
