/*
 * Builds a new handler on every call by reflectively invoking the no-argument constructor of the
 * type's handler class.
 */
package com.brivitra.merchant.common.compensator.handler;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.common.compensator.CompensatorType;

public class CompensatorHandlerFactory extends AbstractCompensatorHandlerFactory{

    @SuppressWarnings("unchecked")
    @Override
    public AbstractCompensatorHandler getHandler(CompensatorType type) {

        try {
            return (AbstractCompensatorHandler)type.handler.getDeclaredConstructor().newInstance();
        }catch (Exception e){
            // Any failure here becomes a BaseException with an empty code, including a missing
            // constructor, an abstract class, a throwing constructor or a failed cast.
            throw new BaseException("","获取处理器出错");
        }
    }
}
