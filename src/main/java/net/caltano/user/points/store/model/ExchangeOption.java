package net.caltano.user.points.store.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.caltano.json.JsonProperty;
import net.caltano.user.points.store.exchange.InputField;

/**
 * How a store item is exchanged: the tips its form shows and the fields the form asks for. The
 * form writes the typed values into these same fields.
 */
public class ExchangeOption implements java.io.Serializable {
    private String tips;
    /**
     * Serialized with the option, so each InputField must be Serializable too.
     */
    private final List<InputField> inputFields = new ArrayList<>();

    public String getTips() {
        return tips;
    }

    public List<InputField> getInputFields() {
        return inputFields;
    }

    /**
     * The message of the first field that is not valid, or null when all are.
     */
    public String getInputError() {
        // An empty field list gives null, meaning valid.
        for (InputField field : inputFields) {
            if (!field.isValid()) {
                return field.getError();
            }
        }
        return null;
    }

    public void putInputValues(Map<String, String> params) {
        for (InputField field : inputFields) {
            // The field name is the key, so a later field with the same name overwrites an earlier
            // one.
            params.put(field.getName(), field.getValue());
        }
    }

    @JsonProperty("tips")
    public void setTips(String tips) {
        this.tips = tips;
    }

    @JsonProperty("input")
    public void addInputField(InputField field) {
        inputFields.add(field);
    }
}
