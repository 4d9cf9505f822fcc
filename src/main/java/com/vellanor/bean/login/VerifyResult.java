/*
 * Extends SupperResult with a data payload that holds a registered flag as an int.
 */
package com.vellanor.bean.login;

import com.vellanor.bean.base.SupperResult;

public class VerifyResult extends SupperResult {


    private static final long serialVersionUID = 1L;

    private RegistedObject data;

    public RegistedObject getData() {
        return data;
    }

    public void setData(RegistedObject data) {
        this.data = data;
    }


    /**
     * A non-static inner class, so creating one with new requires an enclosing VerifyResult
     * instance.
     */
    public class RegistedObject {
        private int registed;

        public int getRegisted() {
            return registed;
        }

        public void setRegisted(int registed) {
            this.registed = registed;
        }

    }


}
