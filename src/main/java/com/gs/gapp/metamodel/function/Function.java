/*
 * Models one function of a function module: ordered lists of in- and out-parameters, a set of
 * declared business exceptions, and an optional storage function it maps to. Constructing a
 * Function registers it with its module. A module's function list therefore grows as functions are
 * created, and creation order becomes list order.
 */
package com.gs.gapp.metamodel.function;

import com.gs.gapp.metamodel.basic.ModelElement;
import com.gs.gapp.metamodel.persistence.enums.StorageFunction;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Function extends ModelElement {

	private final List<FunctionParameter> functionInParameters = new ArrayList<>();
	private final List<FunctionParameter> functionOutParameters = new ArrayList<>();
	/**
	 * The LinkedHashSet keeps first-insertion order and keeps an exception added twice only once.
	 */
	private final Set<BusinessException> businessExceptions = new LinkedHashSet<>();
	/**
	 * Stays null until set; in the converter test a function copied from an incoming module
	 * reports READ here.
	 */
	private StorageFunction storageFunction;

	/**
	 * The new function becomes one of the module's functions.
	 */
	public Function(String name, FunctionModule module) {
		super(name);
		// The module must be non-null, or the next line fails with NullPointerException.
		setModule(module);
		// The function joins the module before any parameters are added, so the module can already
		// see a function with empty parameter lists.
		module.getFunctions().add(this);
	}

	/**
	 * Returns the live list, so callers can also add parameters through it directly instead of
	 * through addFunctionInParameter.
	 */
	public List<FunctionParameter> getFunctionInParameters() { return this.functionInParameters; }

	public void addFunctionInParameter(FunctionParameter functionParameter) { this.functionInParameters.add(functionParameter); }

	public List<FunctionParameter> getFunctionOutParameters() { return this.functionOutParameters; }

	public void addFunctionOutParameter(FunctionParameter functionParameter) { this.functionOutParameters.add(functionParameter); }

	public Set<BusinessException> getBusinessExceptions() { return this.businessExceptions; }

	public void addBusinessException(BusinessException businessException) { this.businessExceptions.add(businessException); }

	public StorageFunction getStorageFunction() { return this.storageFunction; }

	public void setStorageFunction(StorageFunction storageFunction) { this.storageFunction = storageFunction; }
}
