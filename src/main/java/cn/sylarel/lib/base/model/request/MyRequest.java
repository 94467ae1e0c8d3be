/*
 * An IRequest with no fields or methods of its own.
 */
package cn.sylarel.lib.base.model.request;

public class MyRequest  implements IRequest{
}
