package net.a.b.f;

/**
 * /api/v1 请求的类型名（代码里以 net.a.b.f.a_2 直接称呼）。
 * 请求的内容在子类 net.client.http.request.ApiRequest 中，由 com.talrito.network.api.RequestBuilder 生成，
 * 交给 com.talrito.network.api.ApiClient 执行。
 */
public abstract class a_2 {
}
