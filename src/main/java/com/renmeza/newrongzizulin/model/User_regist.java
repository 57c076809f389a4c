package com.renmeza.newrongzizulin.model;

import com.renmeza.newrongzizulin.Base.ResponseData;

public class User_regist extends ResponseData<Object> {
}
