/*
 * Contract for turning a CompensatorType into a handler instance that is ready for setBean and
 * run.
 */
package com.brivitra.merchant.common.compensator.handler;

import com.brivitra.merchant.common.compensator.CompensatorType;

public abstract class AbstractCompensatorHandlerFactory {

    /**
     * 根据对象type获取处理程序
     * @param type
     * @return
     */
    public abstract AbstractCompensatorHandler getHandler(CompensatorType type);
}
