/*
 * A ResponseData whose payload is typed as Object, adding nothing else.
 */
package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

public class Baseresponse extends ResponseData<Object> {
}
