/*
 * Declares no methods, so implementing it adds no behaviour. The request models here implement it
 * to share a common type.
 */
package cn.sylarel.lib.base.model.request;

public interface IRequest {
}
