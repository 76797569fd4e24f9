package com.valdeto.jaftradetool.models;

import com.teldarel.common.rest.model.KeyValueDTO;

import java.util.List;

/**
 * A form sent to the server (the feedback form) as key/value fields.
 */
public class SubmitFormInput {

    private List<KeyValueDTO> fields;

    public List<KeyValueDTO> getFields() {
        return fields;
    }

    public void setFields(List<KeyValueDTO> fields) {
        this.fields = fields;
    }
}
