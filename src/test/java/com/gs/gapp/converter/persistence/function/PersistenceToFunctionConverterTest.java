/*
 * Tests PersistenceToFunctionConverter by building small persistence models in memory, converting
 * them and inspecting the function modules, functions, parameters, options and exceptions that
 * come out. Each test adds entities, capabilities or incoming models to the shared elements list
 * through the helpers, may set converter options, and calls convert, which hands the list and
 * options to the converter. Results are found by type and name with all, module and function. All
 * state lives in instance fields, so JUnit's fresh instance per test keeps tests apart. Some tests
 * convert twice to see how a changed option acts on the same input.
 */
package com.gs.gapp.converter.persistence.function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gs.gapp.dsl.ejb.EjbOptionEnum;
import com.gs.gapp.dsl.rest.RestOptionEnum;
import com.gs.gapp.metamodel.basic.Model;
import com.gs.gapp.metamodel.basic.ModelElement;
import com.gs.gapp.metamodel.basic.Module;
import com.gs.gapp.metamodel.basic.Namespace;
import com.gs.gapp.metamodel.basic.typesystem.CollectionType;
import com.gs.gapp.metamodel.basic.typesystem.ComplexType;
import com.gs.gapp.metamodel.basic.typesystem.ExceptionType;
import com.gs.gapp.metamodel.basic.typesystem.Field;
import com.gs.gapp.metamodel.basic.typesystem.PrimitiveTypeEnum;
import com.gs.gapp.metamodel.function.AbstractBusinessException;
import com.gs.gapp.metamodel.function.AbstractTechnicalException;
import com.gs.gapp.metamodel.function.BusinessException;
import com.gs.gapp.metamodel.function.Function;
import com.gs.gapp.metamodel.function.FunctionModule;
import com.gs.gapp.metamodel.function.FunctionParameter;
import com.gs.gapp.metamodel.persistence.Entity;
import com.gs.gapp.metamodel.persistence.EntityField;
import com.gs.gapp.metamodel.persistence.PersistenceModule;
import com.gs.gapp.metamodel.persistence.enums.StorageFunction;
import com.gs.gapp.metamodel.product.Capability;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jenerateit.modelconverter.ModelConverterException;
import org.jenerateit.modelconverter.ModelConverterOptions;
import org.junit.jupiter.api.Test;

class PersistenceToFunctionConverterTest {

	/**
	 * The converter's warnings are read after convert in entitiesThatGetNoFunctionModule.
	 */
	private final PersistenceToFunctionConverter converter = new PersistenceToFunctionConverter();
	private final ModelConverterOptions options = new ModelConverterOptions();
	/**
	 * The persistence module and the extra modules in
	 * capabilityContextDecidesImplementationAndExternalization share this namespace; its name is
	 * the base of the converted namespace name.
	 */
	private final Namespace namespace = new Namespace("com.example");
	private final PersistenceModule persistenceModule = new PersistenceModule("Shop");
	/**
	 * The list is mutable so tests can append inputs; it starts with the namespace and the module.
	 */
	private final List<Object> elements = new ArrayList<>(List.of(namespace, persistenceModule));

	PersistenceToFunctionConverterTest() {
		// With the postfix api, functionModuleLandsInConvertedNamespace expects com.example.api,
		// built from this namespace.
		persistenceModule.setNamespace(namespace);
	}

	/**
	 * Builds an entity in the shared persistence module with one SINT64 id field per given name
	 * and every storage function, and adds it to the converter input. With no names the entity has
	 * no id field, which the warning and inheritance cases use.
	 */
	private Entity entity(String name, String... idFieldNames) {
		final Entity entity = new Entity(name);
		persistenceModule.addEntity(entity);
		for (String idFieldName : idFieldNames) {
			final EntityField idField = new EntityField(idFieldName, entity);
			idField.setId(true);
			idField.setType(PrimitiveTypeEnum.SINT64.getPrimitiveType());
		}
		entity.addStorageFunctions(StorageFunction.values());
		elements.add(entity);
		return entity;
	}

	private Set<Object> convert() {
		return converter.convert(elements, options);
	}

	/**
	 * Keeps the iteration order of the returned Set and filters by runtime type.
	 */
	private static <T> List<T> all(Set<Object> result, Class<T> type) {
		return result.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}

	private static FunctionModule module(Set<Object> result, String name) {
		// Gives null when no module has that name, so a missing module can be checked with
		// assertNull.
		return all(result, FunctionModule.class).stream().filter(module -> module.getName().equals(name)).findFirst().orElse(null);
	}

	private static Function function(FunctionModule module, String name) {
		// Throws NoSuchElementException when no function has that name, so a missing function
		// fails the test at the lookup.
		return module.getFunctions().stream().filter(function -> function.getName().equals(name)).findFirst().orElseThrow();
	}

	private static Object option(ModelElement element, RestOptionEnum option) {
		// getOption gives null for an absent option, which then fails here with
		// NullPointerException.
		return element.getOption(option.getName(), Serializable.class).getOptionValue();
	}

	private static List<String> names(List<FunctionParameter> parameters) {
		return parameters.stream().map(FunctionParameter::getName).collect(Collectors.toList());
	}

	@Test
	void entityBecomesFunctionModuleWithCrudFunctions() {
		entity("Customer", "customerId");
		final FunctionModule module = module(convert(), "Customer");

		// The whole printed option list is compared, so option order and spelling count. The path
		// is the entity name in lower case, and with no capability the implementation is
		// persistence-jpa.
		assertEquals("[path=customer, ejb-implementation-for-entity=persistence-jpa, produces=[application/json, application/xml], "
				+ "consumes=[application/json, application/xml], ejb-interfaces=local]", module.getOptions().toString());
		// search is absent because Customer has no searchable field.
		assertEquals(List.of("delete", "read", "readList", "update", "create"), module.getFunctions().stream().map(Function::getName).collect(Collectors.toList()));
		final ComplexType bean = (ComplexType) function(module, "read").getFunctionOutParameters().get(0).getType();
		assertEquals("CustomerBean", bean.getName());
		// The bean is a separate complex type named after the entity plus Bean.
		assertFalse(bean instanceof Entity);

		final Function delete = function(module, "delete");
		// The single key parameter is called id even though the field is customerId; a composite
		// key keeps the field names, as the next test shows.
		assertEquals(List.of("id"), names(delete.getFunctionInParameters()));
		assertEquals("path", option(delete.getFunctionInParameters().get(0), RestOptionEnum.PARAM_TYPE));
		// delete returns a UINT1 value rather than a bean.
		assertEquals(PrimitiveTypeEnum.UINT1.getPrimitiveType(), delete.getFunctionOutParameters().get(0).getType());
		assertEquals("delete", option(delete, RestOptionEnum.PURPOSE));

		final Function readList = function(module, "readList");
		// The paging parameters come before ids.
		assertEquals(List.of("offset", "limit", "ids"), names(readList.getFunctionInParameters()));
		// ids is a query parameter, while delete's id is a path parameter.
		assertEquals("query", option(readList.getFunctionInParameters().get(2), RestOptionEnum.PARAM_TYPE));
		assertEquals(CollectionType.LIST, readList.getFunctionOutParameters().get(0).getCollectionType());
		// readList shares the purpose read with read.
		assertEquals("read", option(readList, RestOptionEnum.PURPOSE));

		final Function update = function(module, "update");
		assertEquals(List.of("id", "bean"), names(update.getFunctionInParameters()));
		// assertSame shows that update takes and returns the same bean object that read returns,
		// so one bean serves all of the entity's functions.
		assertSame(bean, update.getFunctionInParameters().get(1).getType());
		assertSame(bean, update.getFunctionOutParameters().get(0).getType());
		// update is idempotent with status 200, while create is not and gives 201.
		assertEquals(true, option(update, RestOptionEnum.IDEMPOTENT));
		assertEquals(200L, option(update, RestOptionEnum.STATUS_CODE));

		final Function create = function(module, "create");
		assertEquals(List.of("bean"), names(create.getFunctionInParameters()));
		assertEquals(false, option(create, RestOptionEnum.IDEMPOTENT));
		assertEquals(201L, option(create, RestOptionEnum.STATUS_CODE));
	}

	@Test
	void compositeKeyGivesOnePathParameterPerIdField() {
		entity("Line", "orderNumber", "position");
		final FunctionModule module = module(convert(), "Line");
		// subList(0, 2) is used because update has a bean parameter after the key parameters.
		for (String name : List.of("delete", "read", "update")) {
			assertEquals(List.of("orderNumber", "position"), names(function(module, name).getFunctionInParameters()).subList(0, 2));
		}
	}

	@Test
	void entityParamTypeUsesTheEntityItself() {
		final Entity customer = entity("Customer", "id");
		// The value entity makes functions use the Customer entity itself in place of a bean.
		options.put(PersistenceToFunctionConverterOptions.PARAMETER_FUNCTION_PARAM_TYPE, "entity");
		final FunctionModule module = module(convert(), "Customer");

		assertEquals(List.of("id", "entity"), names(function(module, "update").getFunctionInParameters()));
		assertSame(customer, function(module, "update").getFunctionInParameters().get(1).getType());
		assertSame(customer, function(module, "read").getFunctionOutParameters().get(0).getType());
		assertSame(customer, function(module, "readList").getFunctionOutParameters().get(0).getType());
		assertSame(customer, function(module, "create").getFunctionOutParameters().get(0).getType());

		// A misspelled value fails the conversion, and the message names the bad value.
		options.put(PersistenceToFunctionConverterOptions.PARAMETER_FUNCTION_PARAM_TYPE, "entiti");
		assertTrue(assertThrows(ModelConverterException.class, this::convert).getMessage().contains("entiti"));
	}

	@Test
	void searchableFieldsGiveSearchFunction() {
		final Entity customer = entity("Customer", "id");
		final EntityField name = new EntityField("name", customer);
		name.setSearchable(true);
		name.setType(PrimitiveTypeEnum.STRING.getPrimitiveType());
		// note is not searchable, so it must not become a search parameter.
		new EntityField("note", customer).setType(PrimitiveTypeEnum.STRING.getPrimitiveType());

		final Function search = function(module(convert(), "Customer"), "search");
		assertEquals(List.of("name"), names(search.getFunctionInParameters()));
		assertEquals("query", option(search.getFunctionInParameters().get(0), RestOptionEnum.PARAM_TYPE));
		assertEquals(CollectionType.LIST, search.getFunctionOutParameters().get(0).getCollectionType());
		// search returns a list of beans.
		assertEquals("CustomerBean", search.getFunctionOutParameters().get(0).getType().getName());
	}

	@Test
	void exceptionTypesBecomeBusinessExceptions() {
		final Entity customer = entity("Customer", "id");
		final ExceptionType notFound = new ExceptionType("NotFound");
		// The exception type has one field, key, which the business exception is expected to carry
		// over.
		new Field("key", notFound).setType(PrimitiveTypeEnum.STRING.getPrimitiveType());
		customer.addException(StorageFunction.READ, notFound);
		// READ and DELETE use the same exception type, which must map to one business exception.
		customer.addException(StorageFunction.DELETE, notFound);
		// The capability that stores and offers the module provides the exception base class that
		// becomes the parent.
		final Capability capability = offeringCapability();

		final FunctionModule module = module(convert(), "Customer");
		final BusinessException exception = function(module, "read").getBusinessExceptions().iterator().next();
		assertEquals("NotFound", exception.getName());
		// Set.of(exception) shows delete gets the same object as read, not a second copy.
		assertEquals(Set.of(exception), function(module, "delete").getBusinessExceptions());
		// update has none, since no exception was added for UPDATE.
		assertTrue(function(module, "update").getBusinessExceptions().isEmpty());
		assertEquals("key", exception.getFields().get(0).getName());
		// The parent name is the capability name with an upper-case first letter plus
		// ServiceException: shop gives ShopServiceException.
		assertEquals("ShopServiceException", exception.getParent().getName());
		// The parent records the capability it was made from.
		assertSame(capability, exception.getParent().getOriginatingElement(Capability.class));
	}

	/**
	 * Makes a capability, placed in its own module Product, that both stores and offers the shared
	 * persistence module, and adds it to the input.
	 */
	private Capability offeringCapability() {
		final Capability capability = new Capability("shop");
		// A separate module, so capabilityGivesServiceExceptions can check that the service
		// exceptions land in the capability's module.
		capability.setModule(new Module("Product"));
		capability.getAllPersistenceModulesInStorages().add(persistenceModule);
		capability.getOfferedPersistenceModules().add(persistenceModule);
		elements.add(capability);
		return capability;
	}

	@Test
	void functionsOfIncomingModuleReturningTheEntityAreCopied() {
		final Entity customer = entity("Customer", "id");
		final Model model = new Model("incoming");
		// The incoming function module is named Shop, like the persistence module.
		final FunctionModule incoming = new FunctionModule("Shop");
		incoming.setNamespace(new Namespace("com.example"));
		model.addElement(incoming);
		final Function find = new Function("findByMail", incoming);
		find.addFunctionInParameter(new FunctionParameter("mail"));
		final FunctionParameter found = new FunctionParameter("found");
		// The output type is the entity, so findByMail counts as returning Customer.
		found.setType(customer);
		find.addFunctionOutParameter(found);
		// count's output has no type, so it is not copied.
		new Function("count", incoming).addFunctionOutParameter(new FunctionParameter("count"));
		// The incoming module enters through a Model, not directly through elements.
		elements.add(model);

		final FunctionModule module = module(convert(), "Customer");
		final Function copy = function(module, "findByMail");
		assertEquals(List.of("mail"), names(copy.getFunctionInParameters()));
		// The copy's output becomes the bean, not the entity.
		assertEquals("CustomerBean", copy.getFunctionOutParameters().get(0).getType().getName());
		assertEquals(StorageFunction.READ, copy.getStorageFunction());
		assertFalse(module.getFunctions().stream().anyMatch(function -> function.getName().equals("count")));
	}

	@Test
	void consumedEntitiesGiveConsumedFunctionModules() {
		final Entity order = entity("Order", "id");
		final Entity customer = entity("Customer", "id");
		// The two entities consume each other: each function module must list the other, and the
		// cycle must create no extra modules.
		order.addConsumedEntity(customer);
		customer.addConsumedEntity(order);

		final Set<Object> result = convert();
		assertEquals(Set.of(module(result, "Customer")), module(result, "Order").getConsumedFunctionModules());
		assertEquals(Set.of(module(result, "Order")), module(result, "Customer").getConsumedFunctionModules());
		assertEquals(2, all(result, FunctionModule.class).size());
	}

	@Test
	void capabilityGivesServiceExceptions() {
		final Capability capability = offeringCapability();
		final Set<Object> result = convert();

		// The business and technical base exceptions are checked with the same expectations.
		for (ComplexType exception : List.of(all(result, AbstractBusinessException.class).get(0), all(result, AbstractTechnicalException.class).get(0))) {
			// Both land in the capability's module Product.
			assertSame(capability.getModule(), exception.getModule());
			// Each has statusNumber (SINT64) then statusCode (STRING), both read-only.
			assertEquals(List.of("statusNumber", "statusCode"), exception.getFields().stream().map(Field::getName).collect(Collectors.toList()));
			assertTrue(exception.getFields().stream().allMatch(Field::isReadOnly));
			assertSame(PrimitiveTypeEnum.SINT64.getPrimitiveType(), exception.getFields().get(0).getType());
			assertSame(PrimitiveTypeEnum.STRING.getPrimitiveType(), exception.getFields().get(1).getType());
		}
		assertEquals("ShopServiceException", all(result, AbstractBusinessException.class).get(0).getName());
		// The technical base inserts Technical: shop gives ShopTechnicalServiceException.
		assertEquals("ShopTechnicalServiceException", all(result, AbstractTechnicalException.class).get(0).getName());
	}

	@Test
	void capabilityContextDecidesImplementationAndExternalization() {
		// Stored sits in the shared module, which the capability both stores and offers.
		entity("Stored", "id");
		final PersistenceModule offeredOnly = new PersistenceModule("Offered");
		final PersistenceModule notOffered = new PersistenceModule("Hidden");
		for (PersistenceModule module : List.of(offeredOnly, notOffered)) {
			module.setNamespace(namespace);
			// Unlike entities from entity(), these get no storage functions and an untyped id
			// field.
			final Entity entity = new Entity(module.getName() + "Entity");
			module.addEntity(entity);
			new EntityField("id", entity).setId(true);
			elements.add(entity);
		}
		// Offered is offered but stored nowhere, and Hidden is in neither set.
		offeringCapability().getOfferedPersistenceModules().add(offeredOnly);

		final Set<Object> result = convert();
		final String implementation = EjbOptionEnum.EJB_IMPLEMENTATION_FOR_ENTITY.getName();
		assertEquals("persistence-jpa", module(result, "Stored").getOption(implementation, String.class).getOptionValue());
		// Offered only gives skeleton, while offered and stored gives persistence-jpa.
		assertEquals("skeleton", module(result, "OfferedEntity").getOption(implementation, String.class).getOptionValue());
		// While a capability is present, an entity whose module it does not offer gets no function
		// module.
		assertNull(module(result, "HiddenEntity"));
	}

	@Test
	void entitiesThatGetNoFunctionModule() {
		// NoId has no id field and draws a warning rather than an error.
		entity("NoId");
		final Entity base = entity("Base", "id");
		// As a mapped superclass, Base gets no module of its own.
		base.setMappedSuperclass(true);
		// Child has no id field of its own but inherits id from Base through getAllEntityFields.
		final Entity child = entity("Child");
		child.setParent(base);
		entity("Abstract", "id").setAbstractType(true);
		// false excludes the entity, while the unset null of the other entities does not.
		entity("Internal", "id").setExternalizable(false);

		final Set<Object> result = convert();
		assertEquals(List.of("Child"), all(result, FunctionModule.class).stream().map(FunctionModule::getName).collect(Collectors.toList()));
		assertEquals(List.of("id"), names(function(module(result, "Child"), "read").getFunctionInParameters()));
		// The warning text carries its status prefix.
		assertEquals(Set.of("WARNING: entity 'NoId' has no id field, no functions are made for it"), converter.getWarnings());
	}

	@Test
	void functionModuleLandsInConvertedNamespace() {
		entity("Customer", "id");
		// The postfix is joined to the persistence namespace with a dot: com.example and api give
		// com.example.api.
		options.put(PersistenceToFunctionConverterOptions.PARAMETER_NAMESPACE_POSTFIX, "api");
		final FunctionModule module = module(convert(), "Customer");

		// The full name separates the function Namespace from the basic one imported here.
		final com.gs.gapp.metamodel.function.Namespace functionNamespace = (com.gs.gapp.metamodel.function.Namespace) module.getNamespace();
		assertEquals("com.example.api", functionNamespace.getName());
		// The new namespace holds exactly the converted module.
		assertEquals(Set.of(module), functionNamespace.getElements());
		assertSame(namespace, functionNamespace.getOriginatingElement(Namespace.class));
	}

	@Test
	void options() {
		entity("Customer", "id");
		// false removes the ejb-interfaces option, which the first test shows as local by default.
		options.put(PersistenceToFunctionConverterOptions.PARAMETER_USE_INTERFACES, "false");
		assertNull(module(convert(), "Customer").getOption(EjbOptionEnum.EJB_INTERFACES.getName(), String.class));

		// maybe is rejected, and the message names the parameter use-interfaces.
		options.put(PersistenceToFunctionConverterOptions.PARAMETER_USE_INTERFACES, "maybe");
		assertTrue(assertThrows(ModelConverterException.class, this::convert).getMessage().contains("use-interfaces"));
	}

	@Test
	void passthroughHandsOnIncomingElementsWithComplexTypedParams() {
		final Entity customer = entity("Customer", "id");
		final FunctionModule incoming = new FunctionModule("Other");
		final FunctionParameter parameter = new FunctionParameter("customer");
		parameter.setType(customer);
		new Function("send", incoming).addFunctionInParameter(parameter);
		elements.add(incoming);
		// With passthrough every input element appears in the result as well.
		options.put(PersistenceToFunctionConverterOptions.PARAMETER_PASSTHROUGH_INCOMING_ELEMENTS, "true");

		assertTrue(convert().containsAll(elements));
		// Without the second option the incoming parameter still has the entity type.
		assertSame(customer, parameter.getType());

		// This second run on the same inputs retypes entity-typed parameters of incoming elements
		// to the bean.
		options.put(PersistenceToFunctionConverterOptions.PARAMETER_MAKE_ENTITY_TYPED_PARAMS_COMPLEX_TYPED, "true");
		final Set<Object> result = convert();
		// The parameter object itself changes, so conversion modifies the input model.
		assertEquals("CustomerBean", parameter.getType().getName());
		// The bean it now points to is part of the result too.
		assertTrue(result.contains(parameter.getType()));
	}
}
