/*
 * Builds a Parameter from a source's positional fields, or from the given info when there is one,
 * then drops a values array that holds only zeros.
 */
package app.pipeline;

import qh.Field;
import qh.FieldList;
import qh.FloatField;
import qi.ParamInfo;
import qi.ParamSource;

public class Parameter {
	public Parameter() {}

	public static Parameter parse(ParamSource source, ParamInfo info) {
		Parameter param = new Parameter();

		// without info, read the weight and values from the source's fields
		if (info == null) {
			FieldList list = source.getFields();

			// Index 2 sets the weight only if it is a FloatField, so otherwise the weight stays 0.
			if (list.size() >= 3) {
				if (list.get(2) instanceof FloatField) {
					param.weight = ((FloatField)list.get(2)).getValue();
				}
			}

			if (list.size() > 3) {
				Field third = list.get(3);
				if (third instanceof FieldList) {
					param.values = ((FieldList)third).getFloats();
				}
			}
		} else {
			param.weight = info.getWeight();
			// Any type other than "D" or "U" sets only the weight.
			if (info.getType().equals("D")) param.values = info.getData().getValues();
			if (info.getType().equals("U")) param.uniform = true;
		}

		// all-zero values are treated as absent
		if (param.values != null) {
			boolean empty = true;

			for (float v : param.values) {
				// Float.compare treats -0.0 as different from 0.0, so an array of only -0.0 is
				// kept.
				if (Float.compare(v, 0f) != 0) {
					empty = false;
					break;
				}
			}

			if (empty) param.values = null;
		}

		return param;
	}

	public float[] values = null;
	public boolean uniform = false;
	public float weight = 0f;
}
