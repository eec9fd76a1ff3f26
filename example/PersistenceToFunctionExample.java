/*
 * Builds a small shop persistence model by hand, runs it through the persistence-to-function
 * converter and prints the function modules, capability exceptions and warnings that come back.
 * Options come from the command line as option=value pairs. The model holds three entities with
 * different storage functions, a capability that offers their module, and an incoming function
 * module whose parameter is typed with an entity. After convert returns, the result set is walked
 * twice: once for the new function modules, skipping the incoming one, and once for the capability
 * exceptions.
 */
import com.gs.gapp.converter.persistence.function.PersistenceToFunctionConverter;
import com.gs.gapp.metamodel.basic.Model;
import com.gs.gapp.metamodel.basic.ModelElement;
import com.gs.gapp.metamodel.basic.Module;
import com.gs.gapp.metamodel.basic.Namespace;
import com.gs.gapp.metamodel.basic.typesystem.ComplexType;
import com.gs.gapp.metamodel.basic.typesystem.ExceptionType;
import com.gs.gapp.metamodel.basic.typesystem.Field;
import com.gs.gapp.metamodel.basic.typesystem.PrimitiveTypeEnum;
import com.gs.gapp.metamodel.function.AbstractCapabilityException;
import com.gs.gapp.metamodel.function.BusinessException;
import com.gs.gapp.metamodel.function.Function;
import com.gs.gapp.metamodel.function.FunctionModule;
import com.gs.gapp.metamodel.function.FunctionParameter;
import com.gs.gapp.metamodel.persistence.Entity;
import com.gs.gapp.metamodel.persistence.EntityField;
import com.gs.gapp.metamodel.persistence.PersistenceModule;
import com.gs.gapp.metamodel.persistence.enums.StorageFunction;
import com.gs.gapp.metamodel.product.Capability;

import java.util.List;
import java.util.Set;

import org.jenerateit.modelconverter.ModelConverterException;
import org.jenerateit.modelconverter.ModelConverterOptions;

/**
 * Plays the part of the generator framework that loads the converter: builds a small persistence
 * model, hands it to the converter with the options given as option=value arguments, and prints
 * what comes out.
 */
public class PersistenceToFunctionExample {

	public static void main(String[] args) {
		final ModelConverterOptions options = new ModelConverterOptions();
		for (String arg : args) {
			// Only the first '=' splits, so "a=b=c" gives the option "a" with the value "b=c". An
			// argument with no '=' makes indexOf return -1, and substring then throws
			// StringIndexOutOfBoundsException.
			options.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
		}

		final Model model = new Model("shop");
		final Namespace namespace = new Namespace("com.example.shop");
		final PersistenceModule persistenceModule = new PersistenceModule("Shop");
		persistenceModule.setNamespace(namespace);

		final Entity customer = new Entity("Customer");
		persistenceModule.addEntity(customer);
		final EntityField customerId = new EntityField("id", customer);
		customerId.setId(true);
		customerId.setType(PrimitiveTypeEnum.SINT64.getPrimitiveType());
		final EntityField customerName = new EntityField("name", customer);
		customerName.setSearchable(true);
		customerName.setType(PrimitiveTypeEnum.STRING.getPrimitiveType());
		// Customer gets every storage function. Order below gets only CREATE and READ, and
		// AuditEntry gets none, so the three entities differ in which storage functions they ask
		// for.
		customer.addStorageFunctions(StorageFunction.values());
		final ExceptionType notFound = new ExceptionType("CustomerNotFound");
		new Field("customerId", notFound).setType(PrimitiveTypeEnum.SINT64.getPrimitiveType());
		// The exception type is tied only to the READ storage function of Customer.
		customer.addException(StorageFunction.READ, notFound);

		final Entity order = new Entity("Order");
		persistenceModule.addEntity(order);
		final EntityField orderId = new EntityField("number", order);
		orderId.setId(true);
		orderId.setType(PrimitiveTypeEnum.SINT64.getPrimitiveType());
		order.addStorageFunctions(StorageFunction.CREATE, StorageFunction.READ);
		// Order is declared as consuming Customer, so the two entities are linked in the model.
		order.addConsumedEntity(customer);

		final Entity auditEntry = new Entity("AuditEntry");
		persistenceModule.addEntity(auditEntry);
		new EntityField("text", auditEntry).setType(PrimitiveTypeEnum.STRING.getPrimitiveType());

		final Capability capability = new Capability("shop");
		capability.setModule(new Module("ShopProduct"));
		// The capability offers the persistence module, so isEntityExternalized returns true for
		// all three entities here.
		capability.getAllPersistenceModulesInStorages().add(persistenceModule);
		capability.getOfferedPersistenceModules().add(persistenceModule);

		// a function module of the incoming model, named like the persistence module
		final FunctionModule existingModule = new FunctionModule("Shop");
		// findByEmail returns a parameter typed with the Customer entity. When the options turn on
		// both passthrough and complex-typed parameters, convert changes that type to the
		// CustomerBean made from Customer.
		existingModule.setNamespace(namespace);
		final FunctionParameter email = new FunctionParameter("email");
		email.setType(PrimitiveTypeEnum.STRING.getPrimitiveType());
		final FunctionParameter found = new FunctionParameter("customer");
		found.setType(customer);
		final Function findByEmail = new Function("findByEmail", existingModule);
		findByEmail.addFunctionInParameter(email);
		findByEmail.addFunctionOutParameter(found);

		// The converter visits the elements in this order. It also takes the Model in this list as
		// the originating element of the model it builds.
		final List<ModelElement> elements = List.of(model, namespace, persistenceModule, customer, order, auditEntry, capability, existingModule);
		// Every listed element becomes an element of the model, including the model itself.
		elements.forEach(model::addElement);

		final PersistenceToFunctionConverter converter = new PersistenceToFunctionConverter();
		final Set<Object> result;
		try {
			result = converter.convert(elements, options);
		} catch (ModelConverterException ex) {
			System.out.println("conversion failed: " + ex.getMessage());
			System.exit(1);
			// System.exit does not return, but the compiler cannot know that. Without this return,
			// result would not be definitely assigned for the loops below.
			return;
		}

		for (Object element : result) {
			// With passthrough on, the result also holds the incoming elements, so the incoming
			// module is skipped here to print only the converted modules.
			if (element instanceof FunctionModule && !existingModule.equals(element)) {
				final FunctionModule functionModule = (FunctionModule) element;
				System.out.println("function module " + functionModule + " in " + functionModule.getNamespace() + " " + functionModule.getOptions()
						+ (functionModule.getConsumedFunctionModules().isEmpty() ? "" : " consumes " + functionModule.getConsumedFunctionModules()));
				for (Function function : functionModule.getFunctions()) {
					System.out.println("  function " + function + " " + function.getOptions());
					function.getFunctionInParameters().forEach(parameter -> print("in ", parameter));
					function.getFunctionOutParameters().forEach(parameter -> print("out", parameter));
					for (BusinessException businessException : function.getBusinessExceptions()) {
						// A null parent prints nothing extra.
						System.out.println("    throws " + businessException + (businessException.getParent() == null ? "" : " extends " + businessException.getParent()));
					}
				}
			}
		}
		// A second pass over the result, so that all capability exceptions print after all the
		// function modules.
		for (Object element : result) {
			if (element instanceof AbstractCapabilityException) {
				final ComplexType exception = (ComplexType) element;
				System.out.println("capability exception " + exception + " in " + exception.getModule());
				exception.getFields().forEach(field -> System.out.println("  field " + field + ": " + field.getType() + (field.isReadOnly() ? " read-only" : "")));
			}
		}
		// Warnings are cleared at the start of each convert call, so these belong to this run
		// only.
		converter.getWarnings().forEach(warning -> System.out.println(warning));
	}

	/**
	 * Prints one parameter on one line. The collection type is added only when it is set, and the
	 * parameter's options always follow.
	 */
	private static void print(String direction, FunctionParameter parameter) {
		System.out.println("    " + direction + " " + parameter + ": " + parameter.getType()
				+ (parameter.getCollectionType() == null ? "" : " " + parameter.getCollectionType()) + " " + parameter.getOptions());
	}
}
