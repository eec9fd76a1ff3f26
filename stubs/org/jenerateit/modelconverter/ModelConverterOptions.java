// Stand-in for the host generator framework, which is not part of this project: the options the host hands a model converter.
package org.jenerateit.modelconverter;

import java.io.Serializable;
import java.util.HashMap;

public class ModelConverterOptions extends HashMap<String, Serializable> {

	private static final long serialVersionUID = 1L;
}
