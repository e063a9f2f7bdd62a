package com.lanroza.catelmanjoes.model.request;

/**
 * Gson request body that serialises to {}.
 */
public class EmptyRequest {

    /**
     * It holds no state, so one instance serves every call.
     */
    public static final EmptyRequest INSTANCE = new EmptyRequest();

}
