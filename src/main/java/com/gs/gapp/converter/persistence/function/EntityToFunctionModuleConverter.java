/*
 * Builds the service-layer function module for one persistence entity. onCreateModelElement
 * creates the module, named after the entity, with a path option and any consumes or produces
 * options. onConvert then fills it in: implementation and interface options, namespace,
 * persistence module, one function per enabled storage function (delete, read, read many, update,
 * create), and a search function when some field is searchable. It finishes by copying matching
 * functions from the previous model. isResponsibleFor decides which entities get a module at all.
 * The converter's function-param-type option decides whether parameters are typed by the entity
 * itself or by a complex type obtained from another converter.
 */
package com.gs.gapp.converter.persistence.function;

import com.gs.gapp.dsl.ejb.EjbImplementationEnum;
import com.gs.gapp.dsl.ejb.EjbInterfacesEnum;
import com.gs.gapp.dsl.ejb.EjbOptionEnum;
import com.gs.gapp.dsl.rest.PurposeEnum;
import com.gs.gapp.dsl.rest.RestOptionEnum;
import com.gs.gapp.metamodel.basic.Model;
import com.gs.gapp.metamodel.basic.ModelElementI;
import com.gs.gapp.metamodel.basic.ModelValidatorI;
import com.gs.gapp.metamodel.basic.ParameterType;
import com.gs.gapp.metamodel.basic.options.OptionDefinition;
import com.gs.gapp.metamodel.basic.options.OptionDefinitionBoolean;
import com.gs.gapp.metamodel.basic.options.OptionDefinitionString;
import com.gs.gapp.metamodel.basic.typesystem.CollectionType;
import com.gs.gapp.metamodel.basic.typesystem.ComplexType;
import com.gs.gapp.metamodel.basic.typesystem.Enumeration;
import com.gs.gapp.metamodel.basic.typesystem.ExceptionType;
import com.gs.gapp.metamodel.basic.typesystem.Field;
import com.gs.gapp.metamodel.basic.typesystem.PrimitiveTypeEnum;
import com.gs.gapp.metamodel.converter.AbstractConverter;
import com.gs.gapp.metamodel.function.BusinessException;
import com.gs.gapp.metamodel.function.Function;
import com.gs.gapp.metamodel.function.FunctionEnum;
import com.gs.gapp.metamodel.function.FunctionModule;
import com.gs.gapp.metamodel.function.FunctionParameter;
import com.gs.gapp.metamodel.function.Namespace;
import com.gs.gapp.metamodel.function.ServiceModelProcessing;
import com.gs.gapp.metamodel.persistence.Entity;
import com.gs.gapp.metamodel.persistence.EntityField;
import com.gs.gapp.metamodel.persistence.PersistenceMessage;
import com.gs.gapp.metamodel.persistence.PersistenceModule;
import com.gs.gapp.metamodel.persistence.enums.StorageFunction;
import com.gs.gapp.metamodel.product.Capability;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jenerateit.modelconverter.ModelConverterException;

/**
 * Converts from an Entity instance to a FunctionModule instance by generating
 * functions that allow accessing the entity.
 */
public class EntityToFunctionModuleConverter<S extends Entity, T extends FunctionModule> extends AbstractPersistenceToFunctionElementConverter<S, T> {

    /**
     * The model converter passed to super is what onConvert later asks for the capability context
     * and converter options.
     */
    public EntityToFunctionModuleConverter(AbstractConverter modelConverter) {
        super(modelConverter);
    }
    
    @Override
    protected void onConvert(S entity, T functionModule) {
        // The superclass step runs before any options or functions are added here.
        super.onConvert(entity, functionModule);
        
        // check, if the given entity is used in any storage
        final Capability capability = this.getModelConverter().getCapabilityContext();
        // Without a capability context the entity counts as stored, so the JPA implementation is
        // chosen. With a context the flag becomes true only when some persistence module in a
        // storage lists this entity; the loop stops at the first match.
        boolean entityIsUsedForStorage = true;
        
        if(capability != null) {
            entityIsUsedForStorage = false;
            for(PersistenceModule persistenceModule : capability.getAllPersistenceModulesInStorages()) {
                if(persistenceModule.getEntities().contains(entity)) {
                    entityIsUsedForStorage = true;
                    break;
                }
            }
        }
        
        // The option value stored under this definition is an implementation name: PERSISTENCE_JPA
        // for stored entities, SKELETON otherwise.
        final OptionDefinition<String> ejbImplementationDefinition = EjbOptionEnum.EJB_IMPLEMENTATION_FOR_ENTITY.getDefinition(String.class);
        
        if(entityIsUsedForStorage) {
            functionModule.addOptions(ejbImplementationDefinition.new OptionValue(EjbImplementationEnum.PERSISTENCE_JPA.getName()));
        } else {
            functionModule.addOptions(ejbImplementationDefinition.new OptionValue(EjbImplementationEnum.SKELETON.getName()));
        }
        
        // add the standard media types, if not yet present
        ServiceModelProcessing.addProducedStandardMediaTypesIfNotPresent(functionModule);
        // Standard media types are added at module level here. Functions and parameters below add
        // their own only where needed.
        ServiceModelProcessing.addConsumedStandardMediaTypesIfNotPresent(functionModule);
        
        // The EJB interfaces option is added only when the converter options enable interfaces,
        // and its value is always LOCAL.
        if(this.getConverterOptions().areInterfacesUsed()) {
            final OptionDefinitionString optionDefinitionEjbInterfaces = new OptionDefinitionString(EjbOptionEnum.EJB_INTERFACES.getName());
        
            // use a local interface by default
            functionModule.addOptions(optionDefinitionEjbInterfaces.new OptionValue(EjbInterfacesEnum.LOCAL.getName()));
        }
        
        // Read once and used by each parameter-type switch below. Any value other than ENTITY or
        // COMPLEX_TYPE throws a ModelConverterException as soon as a switch is reached.
        final FunctionParamTypeEnum functionParamType = this.getConverterOptions().getFunctionParamType();
        
        // The namespace comes from converting the entity's module namespace with another
        // converter. The link is set on both sides: the module gets the namespace and the
        // namespace gets the module as an element.
        final Namespace namespace = convertWithOtherConverter(Namespace.class, entity.getModule().getNamespace());
        functionModule.setNamespace(namespace);
        namespace.addElement(functionModule);
        
        // Records the entity's persistence module on the function module.
        this.addPersistenceModule(entity, functionModule);
        
        // The id fields are copied into a list so that the loops below, and the
        // single-versus-composite size check, work on one fixed sequence in the source set's
        // iteration order.
        final List<EntityField> idFields = new ArrayList<>();
        idFields.addAll(entity.getAllIdFields());
        // An entity without id fields stops the conversion with a ModelConverterException carrying
        // the NO_ID_FIELD message, so every function below can rely on at least one id field.
        if(idFields.isEmpty()) {
            final ModelValidatorI.Message message = PersistenceMessage.NO_ID_FIELD.getMessageBuilder()
                    .modelElement(entity)
                    .parameters(entity)
                    .build();
            
            throw new ModelConverterException(message.getMessage());
        }

        // The two definitions are shared by all functions. The value variables are reassigned in
        // each block, so each function gets its own purpose value.
        final OptionDefinitionBoolean optionDefinitionIdempotent = new OptionDefinitionBoolean(RestOptionEnum.IDEMPOTENT.getName());
        final OptionDefinitionString optionDefinitionPurpose = new OptionDefinitionString(RestOptionEnum.PURPOSE.getName());
        OptionDefinition.OptionValue optionValueIdempotent = null;
        OptionDefinition.OptionValue optionValuePurpose = null;
        
        // The delete function is produced only when the entity enables DELETE. It takes the id
        // fields as path parameters and returns a UINT1 result.
        if(entity.hasStorageFunction(StorageFunction.DELETE)) {
            optionValuePurpose = optionDefinitionPurpose.new OptionValue(PurposeEnum.DELETE.getName());
            
            {
                final Function deleteFunction = new Function(FunctionEnum.DELETE.getName(), functionModule);
                setConversionDetails(deleteFunction);
                deleteFunction.addOptions(optionValuePurpose);
                // The status code 200 is set only if the function has none yet. The same pattern,
                // with 201 for create, is used for every function here.
                ServiceModelProcessing.setStatusCodeIfNotPresent(deleteFunction, 200L);
                deleteFunction.setStorageFunction(StorageFunction.DELETE);
                
                // The exception map may have no entry for DELETE. addBusinessExceptions does
                // nothing when given null.
                addBusinessExceptions(entity.getExceptions().get(StorageFunction.DELETE), deleteFunction);
                deleteFunction.setOriginatingElement(entity);
                
                FunctionParameter functionParameter = null;
                
                if (!idFields.isEmpty()) {
                    
                    for(EntityField idField : idFields) {
                        
                        // A single id field is exposed under the fixed PARAM_NAME_ID name. With a
                        // composite key each parameter keeps its field name: ids "tenant" and
                        // "code" become parameters "tenant" and "code", while a lone id "code"
                        // becomes PARAM_NAME_ID.
                        String paramName = idFields.size() == 1 ? FunctionEnum.PARAM_NAME_ID : idField.getName();
                        functionParameter = new FunctionParameter(paramName);
                        functionParameter.setParameterType(ParameterType.IN);               
                        functionParameter.setType(idField.getType());
                        functionParameter.setOriginatingElement(idField);
                        // Id parameters are marked as path parameters.
                        functionParameter.addOptions(RestOptionEnum.PARAM_TYPE.getDefinition(String.class).new OptionValue(RestOptionEnum.ParamTypeEnum.PATH.getName()));
                        ServiceModelProcessing.addConsumedStandardMediaTypesIfNotPresent(functionParameter);
                
                        deleteFunction.addFunctionInParameter(functionParameter);
                    }
                
                    // The out parameter traces back to the entity itself rather than to an id
                    // field.
                    final FunctionParameter outParameter = new FunctionParameter("result");
                    outParameter.setParameterType(ParameterType.OUT);                
                    outParameter.setType(PrimitiveTypeEnum.UINT1.getPrimitiveType());
                    outParameter.setOriginatingElement(entity);
                    deleteFunction.addFunctionOutParameter(outParameter);
                }
            }
        }
        
        // The read function takes the id path parameters, plus an optional expand query parameter,
        // and returns one entity or complex type.
        if(entity.hasStorageFunction(StorageFunction.READ)) {
            FunctionParameter functionParameter = null;
            optionValuePurpose = optionDefinitionPurpose.new OptionValue(PurposeEnum.READ.getName());
            final Function readFunction = new Function(FunctionEnum.READ.getName(), functionModule);
            setConversionDetails(readFunction);
            ServiceModelProcessing.addProducedStandardMediaTypesIfNotPresent(readFunction);
            readFunction.addOptions(optionValuePurpose);
            ServiceModelProcessing.setStatusCodeIfNotPresent(readFunction, 200L);
            readFunction.setStorageFunction(StorageFunction.READ);
            readFunction.setOriginatingElement(entity);
            
            addBusinessExceptions(entity.getExceptions().get(StorageFunction.READ), readFunction);
            
            if (!idFields.isEmpty()) {          
                for(EntityField idField : idFields) {
                    
                    String paramName = idFields.size() == 1 ? FunctionEnum.PARAM_NAME_ID : idField.getName();
                    functionParameter = new FunctionParameter(paramName);
                    functionParameter.setParameterType(ParameterType.IN);               
                    functionParameter.setType(idField.getType());
                    functionParameter.setOriginatingElement(idField);
                    functionParameter.addOptions(RestOptionEnum.PARAM_TYPE.getDefinition(String.class).new OptionValue(RestOptionEnum.ParamTypeEnum.PATH.getName()));
                
                    readFunction.addFunctionInParameter(functionParameter);
                }
            }
            
            // Another converter may turn the entity into an enumeration of expandable parts. When
            // it returns null, no expand parameter is added.
            final Enumeration expandEnumeration = convertWithOtherConverter(Enumeration.class, entity);
            if(expandEnumeration != null) {
                functionParameter = new FunctionParameter("expand");
                functionParameter.setParameterType(ParameterType.IN);               
                functionParameter.setType(expandEnumeration);
                functionParameter.addOptions(RestOptionEnum.PARAM_TYPE.getDefinition(String.class).new OptionValue(RestOptionEnum.ParamTypeEnum.QUERY.getName()));
                                
                readFunction.addFunctionInParameter(functionParameter);
            }
            
            final FunctionParameter outParameter = new FunctionParameter("result");
            outParameter.setParameterType(ParameterType.OUT);                
            // ENTITY returns the entity type directly. COMPLEX_TYPE returns the converted complex
            // type and throws if that conversion yields null.
            switch(functionParamType) {
            case ENTITY :
                outParameter.setType(entity);
                break;
            case COMPLEX_TYPE :
                final ComplexType resultType = convertWithOtherConverter(ComplexType.class, entity);
                if (resultType != null) {
                    outParameter.setType(resultType);
                } else {
                    throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
                }
                break;
            default :
                throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
            }
            outParameter.setOriginatingElement(entity);
            
            readFunction.addFunctionOutParameter(outParameter);
        }
        
        // Listing reuses the READ purpose value but sets its own storage function, READ_MANY.
        if(entity.hasStorageFunction(StorageFunction.READ_MANY)) {
            optionValuePurpose = optionDefinitionPurpose.new OptionValue(PurposeEnum.READ.getName());
            final Function readListFunction = new Function(FunctionEnum.READ_LIST.getName(), functionModule);
            setConversionDetails(readListFunction);
            ServiceModelProcessing.addProducedStandardMediaTypesIfNotPresent(readListFunction);
            readListFunction.addOptions(optionValuePurpose);
            ServiceModelProcessing.setStatusCodeIfNotPresent(readListFunction, 200L);
            readListFunction.setStorageFunction(StorageFunction.READ_MANY);
            readListFunction.setOriginatingElement(entity);
            
            addBusinessExceptions(entity.getExceptions().get(StorageFunction.READ_MANY), readListFunction);
            
            // Paging uses two SINT32 query parameters, offset and then limit, in that order.
            FunctionParameter functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_OFFSET);               
            functionParameter.setType(PrimitiveTypeEnum.SINT32.getPrimitiveType());
            functionParameter.setOriginatingElement(entity);
            functionParameter.addOptions(RestOptionEnum.PARAM_TYPE.getDefinition(String.class).new OptionValue(RestOptionEnum.ParamTypeEnum.QUERY.getName()));
        
            readListFunction.addFunctionInParameter(functionParameter);
            
            functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_LIMIT);               
            functionParameter.setType(PrimitiveTypeEnum.SINT32.getPrimitiveType());
            functionParameter.setOriginatingElement(entity);
            functionParameter.addOptions(RestOptionEnum.PARAM_TYPE.getDefinition(String.class).new OptionValue(RestOptionEnum.ParamTypeEnum.QUERY.getName()));
        
            readListFunction.addFunctionInParameter(functionParameter);

            // PARAM_NAME_IDS is a list of strings passed as a query parameter, so callers can
            // filter by several ids at once.
            functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_IDS);               
            functionParameter.setType(PrimitiveTypeEnum.STRING.getPrimitiveType());
            functionParameter.setCollectionType(CollectionType.LIST);
            functionParameter.setOriginatingElement(entity);
            functionParameter.addOptions(RestOptionEnum.PARAM_TYPE.getDefinition(String.class).new OptionValue(RestOptionEnum.ParamTypeEnum.QUERY.getName()));
        
            readListFunction.addFunctionInParameter(functionParameter);

            final FunctionParameter outParameter = new FunctionParameter("result");
            outParameter.setParameterType(ParameterType.OUT);                
            // For ENTITY the result is a list of the entity. For COMPLEX_TYPE the complex type is
            // converted a second time: if that yields a type, it is used as a single result;
            // otherwise the result is a list of the first complex type.
            switch(functionParamType) {
            case ENTITY :
                outParameter.setType(entity);
                outParameter.setCollectionType(CollectionType.LIST);
                break;
            case COMPLEX_TYPE :
                final ComplexType complexType = convertWithOtherConverter(ComplexType.class, entity);
                if (complexType != null) {
                    final ComplexType resultType = convertWithOtherConverter(ComplexType.class, complexType);
                    if(resultType != null) {
                        outParameter.setType(resultType);
                    } else {
                        outParameter.setType(complexType);
                        outParameter.setCollectionType(CollectionType.LIST);
                    }
                } else {
                    throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
                }
                break;
            default :
                throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
            }
            outParameter.setOriginatingElement(entity);
            
            readListFunction.addFunctionOutParameter(outParameter);
        }
        
        // Abstract entities get no update function. Update is flagged idempotent, purpose UPDATE,
        // status 200.
        if(entity.hasStorageFunction(StorageFunction.UPDATE) && !entity.isAbstractType()) {
            optionValuePurpose = optionDefinitionPurpose.new OptionValue(PurposeEnum.UPDATE.getName());
            optionValueIdempotent = optionDefinitionIdempotent.new OptionValue(Boolean.TRUE);
            final Function updateFunction = new Function(FunctionEnum.UPDATE.getName(), functionModule);
            setConversionDetails(updateFunction);
            updateFunction.addOptions(optionValuePurpose, optionValueIdempotent);
            ServiceModelProcessing.setStatusCodeIfNotPresent(updateFunction, 200L);
            updateFunction.setStorageFunction(StorageFunction.UPDATE);
            updateFunction.setOriginatingElement(entity);
            
            addBusinessExceptions(entity.getExceptions().get(StorageFunction.UPDATE), updateFunction);
            
            FunctionParameter functionParameter = null;
            
            // Id path parameters come first; the body parameter is added after them.
            if (idFields.size() > 0) {
                for(EntityField idField : idFields) {
                    
                    String paramName = idFields.size() == 1 ? FunctionEnum.PARAM_NAME_ID : idField.getName();
                    functionParameter = new FunctionParameter(paramName);
                    functionParameter.setParameterType(ParameterType.IN);               
                    functionParameter.setType(idField.getType());
                    functionParameter.setOriginatingElement(idField);
                    functionParameter.addOptions(RestOptionEnum.PARAM_TYPE.getDefinition(String.class).new OptionValue(RestOptionEnum.ParamTypeEnum.PATH.getName()));
                
                    updateFunction.addFunctionInParameter(functionParameter);
                }
            }

            // The body parameter is named PARAM_NAME_ENTITY or PARAM_NAME_BEAN depending on which
            // type it carries, and it gets the standard consumed media types.
            switch(functionParamType) {
            case ENTITY :
                functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_ENTITY);
                functionParameter.setParameterType(ParameterType.IN);
                functionParameter.setType(entity);
                break;
            case COMPLEX_TYPE :
                functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_BEAN);
                functionParameter.setParameterType(ParameterType.IN);
                final ComplexType resultType = convertWithOtherConverter(ComplexType.class, entity);
                if (resultType != null) {
                    functionParameter.setType(resultType);
                } else {
                    throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
                }
                break;
            default :
                throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
            }
            ServiceModelProcessing.addConsumedStandardMediaTypesIfNotPresent(functionParameter);
            functionParameter.setOriginatingElement(entity);
            
            updateFunction.addFunctionInParameter(functionParameter);
                
            // The update result has the same type as the body parameter, resolved by its own
            // switch.
            final FunctionParameter outParameter = new FunctionParameter("result");
            outParameter.setParameterType(ParameterType.OUT);     
            switch(functionParamType) {
            case ENTITY :
                outParameter.setType(entity);
                break;
            case COMPLEX_TYPE :
                final ComplexType resultType = convertWithOtherConverter(ComplexType.class, entity);
                if (resultType != null) {
                    outParameter.setType(resultType);
                } else {
                    throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
                }
                break;
            default :
                throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
            }            
            outParameter.setOriginatingElement(entity);
            
            updateFunction.addFunctionOutParameter(outParameter);
        }
        
        // Create is skipped for abstract entities. It is not idempotent, defaults to status 201,
        // and takes only a body parameter with no id path parameters.
        if(entity.hasStorageFunction(StorageFunction.CREATE) && !entity.isAbstractType()) {
            optionValuePurpose = optionDefinitionPurpose.new OptionValue(PurposeEnum.CREATE.getName());
            optionValueIdempotent = optionDefinitionIdempotent.new OptionValue(Boolean.FALSE);
            final Function createFunction = new Function(FunctionEnum.CREATE.getName(), functionModule);
            setConversionDetails(createFunction);
            createFunction.addOptions(optionValuePurpose, optionValueIdempotent);
            ServiceModelProcessing.setStatusCodeIfNotPresent(createFunction, 201L);
            createFunction.setStorageFunction(StorageFunction.CREATE);
            createFunction.setOriginatingElement(entity);
            
            addBusinessExceptions(entity.getExceptions().get(StorageFunction.CREATE), createFunction);
            
            FunctionParameter functionParameter = null;
            
            // The body parameter naming and typing follow the same rule as for update.
            switch(functionParamType) {
            case ENTITY :
                functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_ENTITY);
        		functionParameter.setParameterType(ParameterType.IN);
        		functionParameter.setType(entity);
                break;
            case COMPLEX_TYPE :
                functionParameter = new FunctionParameter(FunctionEnum.PARAM_NAME_BEAN);
                functionParameter.setParameterType(ParameterType.IN);
                final ComplexType resultType = convertWithOtherConverter(ComplexType.class, entity);
                if (resultType != null) {
                    functionParameter.setType(resultType);
                } else {
                    throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
                }
                break;
            default :
                throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
            }
            ServiceModelProcessing.addConsumedStandardMediaTypesIfNotPresent(functionParameter);
            functionParameter.setOriginatingElement(entity);
            
            createFunction.addFunctionInParameter(functionParameter);
                
            // The create result repeats the body type, so the created element comes back in the
            // same shape it was sent.
            final FunctionParameter outParameter = new FunctionParameter("result");
            outParameter.setParameterType(ParameterType.OUT);
            switch(functionParamType) {
            case ENTITY :
                outParameter.setType(entity);
                break;
            case COMPLEX_TYPE :
                final ComplexType resultType = convertWithOtherConverter(ComplexType.class, entity);
                if (resultType != null) {
                    outParameter.setType(resultType);
                } else {
                    throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
                }
                break;
            default :
                throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
            }
            outParameter.setOriginatingElement(entity);
            
            createFunction.addFunctionOutParameter(outParameter);
        }
       
        entity.hasStorageFunction(StorageFunction.MULTI_PURPOSE);
        
        // Each consumed entity is recorded, and its own function module, obtained from another
        // converter, is registered as a consumed module.
        for(Entity consumedEntity : entity.getConsumedEntities()) {
            functionModule.addConsumedEntity(consumedEntity);
            
            @SuppressWarnings("deprecation")
            FunctionModule consumedFunctionModule = convertWithOtherConverter(FunctionModule.class, consumedEntity);
            functionModule.addConsumedFunctionModule(consumedFunctionModule);
        }
        
        // add function(s) for fields marked as 'searchable'
        final List<EntityField> searchableFields = entity.getAllEntityFields().stream().filter(f -> {return f.isSearchable();}).collect(Collectors.toList());
        
        // The search function exists only when at least one field is searchable. It is mapped to
        // GET on the "/search" path.
        if(!searchableFields.isEmpty()) {
            final OptionDefinitionString operationDefinition = RestOptionEnum.OPTION_DEFINITION_OPERATION;
            final OptionDefinition.OptionValue optionOperation = operationDefinition.new OptionValue("GET");

            final OptionDefinitionString pathDefinition = RestOptionEnum.OPTION_DEFINITION_PATH;
            final OptionDefinition.OptionValue optionPath = pathDefinition.new OptionValue("/search");
            
            final OptionDefinitionString paramTypeDefinition = RestOptionEnum.OPTION_DEFINITION_PARAM_TYPE;
            final OptionDefinition.OptionValue optionQuery = paramTypeDefinition.new OptionValue(RestOptionEnum.ParamTypeEnum.QUERY.getName());

            final Function searchFunction = new Function(FunctionEnum.SEARCH.getName(), functionModule);
            setConversionDetails(searchFunction);
            ServiceModelProcessing.addProducedStandardMediaTypesIfNotPresent(searchFunction);
            searchFunction.setOriginatingElement(entity);
            
            // Each searchable field becomes an input parameter with the same name, type and
            // collection type. All of them share the single QUERY option value object created
            // above.
            for(EntityField searchableField : searchableFields) {
                final FunctionParameter searchParameter = new FunctionParameter(searchableField.getName());
                searchParameter.setType(searchableField.getType());
                searchParameter.setCollectionType(searchableField.getCollectionType());
                searchParameter.setParameterType(ParameterType.IN);
                searchParameter.addOptions(optionQuery);
                
                searchFunction.addFunctionInParameter(searchParameter);
            }
            
            final FunctionParameter searchResult = new FunctionParameter("result");
            
            // The result type uses the same ENTITY/COMPLEX_TYPE rule. The result is then always a
            // list, whatever the branch.
            switch(this.getConverterOptions().getFunctionParamType()) {
            case ENTITY :
                searchResult.setType(entity);
                break;
            case COMPLEX_TYPE :
                final ComplexType resultType = convertWithOtherConverter(ComplexType.class, entity);
                if(resultType != null) {
                    searchResult.setType(resultType);
                } else {
                    throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
                }
                break;
            default :
                throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
            }
            
            searchResult.setCollectionType(CollectionType.LIST);
            searchResult.setParameterType(ParameterType.OUT);
            searchFunction.addFunctionOutParameter(searchResult);
            
            // add options to function
            searchFunction.addOptions(optionOperation);
            searchFunction.addOptions(optionPath);
            
            // Search defaults to status 200, like the read functions.
            ServiceModelProcessing.setStatusCodeIfNotPresent(searchFunction, 200L);
        }

        // Copied functions from the previous model are added last, after all generated ones.
        addAdditionalFunctions(entity, functionModule);
    }
    
    /**
     * Copies the functions that return the given entity from the function module of the previous model
     * that matches the entity's persistence module by name and namespace.
     * 
     * @param entity
     * @param functionModule
     */
    private void addAdditionalFunctions(final S entity, final T functionModule) {
        // Looks for a function module in the previous model with the same name and namespace name
        // as the entity's persistence module. From it, each function with exactly one out
        // parameter whose type is this very entity object (reference equality) is rebuilt in the
        // new module. A missing previous model means nothing is copied.
        final Model previousModel = getModel().getOriginatingElement(Model.class);
        final FunctionParamTypeEnum functionParamType = this.getConverterOptions().getFunctionParamType();
        
        // This definition is used only to supply a READ purpose when a copied function has none.
        final OptionDefinitionString optionDefinitionPurpose = new OptionDefinitionString(RestOptionEnum.PURPOSE.getName());
        
        if(previousModel != null) {
            final PersistenceModule persistenceModule = entity.getPersistenceModule();
            
            final Set<FunctionModule> functionModules = previousModel.getElements(FunctionModule.class);
            for(FunctionModule aFunctionModule : functionModules) {
                // Several modules in the previous model may match, and functions from each one are
                // copied.
                if(aFunctionModule.getName().equals(persistenceModule.getName()) && aFunctionModule.getNamespace().getName().equals(persistenceModule.getNamespace().getName())) {
                    for(Function existingFunction : aFunctionModule.getFunctions()) {
                        // The == check compares object identity, so an equal but distinct entity
                        // object does not match.
                        if(existingFunction.getFunctionOutParameters().size() == 1 && existingFunction.getFunctionOutParameters().iterator().next().getType() == entity) {
                            OptionDefinition.OptionValue purpose = existingFunction.getOption(RestOptionEnum.PURPOSE.getName(), String.class);
                            final OptionDefinition.OptionValue idempotent = existingFunction.getOption(RestOptionEnum.IDEMPOTENT.getName(), Boolean.class);
                            
                            if(purpose == null) {
                                purpose = optionDefinitionPurpose.new OptionValue(PurposeEnum.READ.getName());
                            }

                            // The storage function is derived from the purpose name. For example,
                            // a purpose "READ" maps through PurposeEnum to the StorageFunction
                            // returned by fromPurposeEnum.
                            final PurposeEnum purposeEnumEntry = PurposeEnum.getByName((String) purpose.getOptionValue());
                            final Function newFunction = new Function(existingFunction.getName(), functionModule);
                            newFunction.setStorageFunction(StorageFunction.fromPurposeEnum(purposeEnumEntry));
                            setConversionDetails(newFunction);
                            // The purpose and idempotent option values are reused from the
                            // existing function, not recreated.
                            newFunction.addOptions(purpose);
                            if(idempotent != null) {
                                newFunction.addOptions(idempotent);
                            }
                            ServiceModelProcessing.setStatusCodeIfNotPresent(newFunction, 200L);
                            // The copy points back to the existing function as its origin.
                            newFunction.setOriginatingElement(existingFunction);
                            
                            for(FunctionParameter existingInParam : existingFunction.getFunctionInParameters()) {
                                final FunctionParameter functionParameter = new FunctionParameter(existingInParam.getName());
                                functionParameter.setParameterType(ParameterType.IN);
                                // Entity-typed input parameters are retyped by the
                                // function-param-type rule and get consumed media types. Other
                                // types are kept unchanged.
                                if(existingInParam.getType() instanceof Entity) {
                                    final Entity entityType = (Entity) existingInParam.getType();

                                    switch(functionParamType) {
                                    case ENTITY :
                                        functionParameter.setType(entityType);
                                        break;
                                    case COMPLEX_TYPE :
                                        final ComplexType resultType = convertWithOtherConverter(ComplexType.class, entityType);
                                        if (resultType != null) {
                                            functionParameter.setType(resultType);
                                        } else {
                                            throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
                                        }
                                        break;
                                    default :
                                        throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
                                    }
                                    ServiceModelProcessing.addConsumedStandardMediaTypesIfNotPresent(functionParameter);
                                } else {
                                    functionParameter.setType(existingInParam.getType());
                                }
                                functionParameter.setOriginatingElement(existingInParam);
                                // A REST param-type option such as PATH or QUERY is carried over
                                // only when the existing parameter has one.
                                final OptionDefinition.OptionValue paramTypeOption = existingInParam.getOption(RestOptionEnum.PARAM_TYPE.getName(), String.class);
                                if(paramTypeOption != null) {
                                    functionParameter.addOptions(paramTypeOption);
                                }
                            
                                newFunction.addFunctionInParameter(functionParameter);
                            }
                            
                            // Output parameters are retyped the same way but get no media types.
                            for(FunctionParameter existingOutParam : existingFunction.getFunctionOutParameters()) {
                                final FunctionParameter functionParameter = new FunctionParameter(existingOutParam.getName());
                                functionParameter.setParameterType(ParameterType.OUT);
                                if(existingOutParam.getType() instanceof Entity) {
                                    final Entity entityType = (Entity) existingOutParam.getType();

                                    switch(functionParamType) {
                                    case ENTITY :
                                        functionParameter.setType(entityType);
                                        break;
                                    case COMPLEX_TYPE :
                                        final ComplexType resultType = convertWithOtherConverter(ComplexType.class, entityType);
                                        if (resultType != null) {
                                            functionParameter.setType(resultType);
                                        } else {
                                            throw new ModelConverterException("was not able to convert entity type '" + entity + "' to a complex type");
                                        }
                                        break;
                                    default :
                                        throw new ModelConverterException("unhandled function param type '" + functionParamType + "'");
                                    }

                                } else {
                                    functionParameter.setType(existingOutParam.getType());
                                }
                                functionParameter.setOriginatingElement(existingOutParam);
                                
                                newFunction.addFunctionOutParameter(functionParameter);
                            }
                            
                            // The business exception objects of the existing function are attached
                            // to the new function as-is.
                            for (BusinessException businessException : existingFunction.getBusinessExceptions()) {
                            	newFunction.addBusinessException(businessException);
							}
                        }
                    }
                }
            }
        }
    }

    /**
     * Links the entity's persistence module to the function module so later steps can find the
     * storage it came from.
     */
    private void addPersistenceModule(S entity, T functionModule) {
        final PersistenceModule persistenceModule = entity.getPersistenceModule();
        functionModule.addPersistenceModule(persistenceModule);
    }
    
    @Override
    public boolean isResponsibleFor(Object originalModelElement, ModelElementI previousResultingModelElement) {
        // Each check below runs only while the result is still true, so the first failing
        // condition decides.
        boolean result = super.isResponsibleFor(originalModelElement, previousResultingModelElement);
        
        if(result) {
            final Entity entity = (Entity) originalModelElement;

            // Mapped superclasses and abstract entities never get a function module. Concrete
            // entities without id fields are rejected with a NO_ID_FIELD_WARNING instead of the
            // hard error onConvert would raise.
            if(!entity.isMappedSuperclass() && !entity.isAbstractType()) {
                Set<EntityField> idFields = entity.getAllIdFields();

                if(idFields.isEmpty()) {
                    final ModelValidatorI.Message message = PersistenceMessage.NO_ID_FIELD_WARNING.getMessageBuilder()
                            .modelElement(entity)
                            .parameters(entity)
                            .build();

                    addWarning(message.getMessage());

                    result = false;
                }
            } else {
                result = false;
            }
            
            if(result) {
                // A null externalizable setting counts as allowed; only an explicit false excludes
                // the entity.
                result = entity.getExternalizable() == null || entity.getExternalizable().equals(true); 
            }
            
            if(result) {
                // The final decision rests on isEntityExternalized once all other checks have
                // passed.
                result = isEntityExternalized(entity);
            }
        }
        
        return result;
    }

    @Override
    protected T onCreateModelElement(S sourceModelElement,
            ModelElementI previousResultingModelElement) {
        
        // The module takes the entity's name. For example, an entity "Customer" gives module
        // "Customer" with path option "customer".
        final T functionModule = (T) new FunctionModule(sourceModelElement.getName());
        
        final OptionDefinitionString pathDefinition = RestOptionEnum.OPTION_DEFINITION_PATH;
        final OptionDefinition.OptionValue pathOptionValue = pathDefinition.new OptionValue(functionModule.getName().toLowerCase());
        functionModule.addOptions(pathOptionValue);
        
        // The entity's consumes and produces options are copied only when present and holding at
        // least one value. Otherwise the standard media types added in onConvert apply.
        OptionDefinition.OptionValue consumesMediaTypes = sourceModelElement.getOption(RestOptionEnum.CONSUMES.getName(), String.class);
        if (consumesMediaTypes != null && consumesMediaTypes.getOptionValues() != null && !consumesMediaTypes.getOptionValues().isEmpty()) {
            functionModule.addOptions(consumesMediaTypes);
        }

        OptionDefinition.OptionValue producesMediaTypes = sourceModelElement.getOption(RestOptionEnum.PRODUCES.getName(), String.class);
        if (producesMediaTypes != null && producesMediaTypes.getOptionValues() != null && producesMediaTypes.getOptionValues().size() > 0) {
            functionModule.addOptions(producesMediaTypes);
        }
        
        return functionModule;
    }

    /**
     * Helper method to add all the business exceptions that has been defined in the model
     * to the given function.
     * 
     * @param exceptionTypes The given business exception types.
     * @param function The given function the business exceptions should be put into relation.
     */
    private void addBusinessExceptions(Collection<ExceptionType> exceptionTypes, Function function) {
        // only continue if there are defined businessExceptions
        if (exceptionTypes != null) {
            // Turns the given exception types into business exceptions attached to the function.
            // The parent is the business exception converted from the capability context, or null
            // when there is no context.
            BusinessException parentBusinessException = null;
            final Capability capability = this.getModelConverter().getCapabilityContext();
            
            if(capability != null) {
                parentBusinessException = convertWithOtherConverter(BusinessException.class, capability);
            }
            
            // iterate over all exception types and add them to the function
            for(ExceptionType exceptionType : exceptionTypes) {
            	// check if the exception was already converted to business exception
            	BusinessException businessException;
            	// An exception type that already has a BusinessException extension element reuses
            	// it, so each type maps to one business exception shared by all functions.
            	if (exceptionType.getSingleExtensionElement(BusinessException.class) != null) {
					businessException = exceptionType.getSingleExtensionElement(BusinessException.class);
				} else {
					// A new business exception gets the capability-derived parent and the
					// function's module, and is registered in the model with addModelElement
					// before its fields are filled in.
					businessException = new BusinessException(exceptionType.getName());
					businessException.setOriginatingElement(exceptionType);              
					businessException.setParent(parentBusinessException);
					businessException.setModule(function.getModule());
					
					addModelElement(businessException);
					
				    // add the fields
					exceptionType.getFields().stream().forEach(field -> {
					    // Each field is copied with its name, type and option values into the new
					    // exception, and records the source field as its origin.
					    final Field newField = new Field(field.getName(), businessException);
					    newField.setOriginatingElement(field);
					    newField.setType(field.getType());
					    
					    // add field options
					    for(OptionDefinition.OptionValue optionValue : field.getOptions()) {
					        newField.addOptions(optionValue);
					    }
					});
				}

            	// add the created business exception to the function
            	function.addBusinessException(businessException);
			}
        }
    }
}
