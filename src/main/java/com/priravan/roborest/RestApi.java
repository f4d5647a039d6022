/*
 * Generic CRUD contract over models of type T, addressed by string id.
 */
package com.priravan.roborest;

import java.util.List;

public interface RestApi<T> {

	List<T> index();

	T show(String id);

	Object destroy(String id);

	T update(String id, T model);

	T create(T model);
}
