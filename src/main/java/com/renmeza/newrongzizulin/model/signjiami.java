package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

/**
 * Reply of Collect_h/signData: data is the signature.
 */
public class signjiami extends ResponseData<String> {
}
