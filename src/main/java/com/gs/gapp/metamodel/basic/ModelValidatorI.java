/*
 * Holds message status levels, a message tied to a model element, and a builder that formats the
 * text and prefixes it with the status.
 */
package com.gs.gapp.metamodel.basic;

/**
 * The messages that model checks report.
 */
public interface ModelValidatorI {

	enum MessageStatus {
		ERROR,
		WARNING,
		;
	}

	class Message {

		private final String message;
		private final ModelElementI modelElement;

		public Message(String message, ModelElementI modelElement) {
			this.message = message;
			this.modelElement = modelElement;
		}

		public String getMessage() { return this.message; }

		public ModelElementI getModelElement() { return this.modelElement; }
	}

	/**
	 * Fills a message text, a format string, with the parameters and prefixes it with the status.
	 */
	class MessageBuilder {

		private final MessageStatus status;
		private final String text;
		private ModelElementI modelElement;
		/**
		 * Empty by default, so build works even when parameters is never called.
		 */
		private Object[] parameters = {};

		public MessageBuilder(MessageStatus status, String text) {
			this.status = status;
			this.text = text;
		}

		public MessageBuilder modelElement(ModelElementI modelElement) {
			this.modelElement = modelElement;
			return this;
		}

		public MessageBuilder parameters(Object... parameters) {
			this.parameters = parameters;
			return this;
		}

		public Message build() {
			// For example, WARNING with "entity %s has no id" and the parameter "AuditEntry" gives
			// "WARNING: entity AuditEntry has no id". Placeholders without matching parameters
			// make String.format throw.
			return new Message(this.status + ": " + String.format(this.text, this.parameters), this.modelElement);
		}
	}
}
