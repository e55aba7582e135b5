package com.quaderel.app

import android.app.Application
import io.reactivex.schedulers.Schedulers
import network.api.MeetingApi
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import viewmodel.ViewModelFactory
import javax.inject.Inject

/**
 * The app's object graph, built by hand: repositories, use cases and the view model factory.
 * [inject] fills an object's `@Inject` and lateinit fields whose type the graph holds.
 */
class QuaderelApp : Application() {

    private val graph = HashMap<Class<*>, Any>()

    override fun onCreate() {
        super.onCreate()
        graph[ViewModelFactory::class.java] = ViewModelFactory(mapOf())
    }

    /** Made on first use, so that the address setting is read then. */
    val api: MeetingApi by lazy {
        Retrofit.Builder().baseUrl(apiUrl())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(MeetingApi::class.java)
    }

    fun inject(target: Any) {
        var type: Class<*>? = target.javaClass
        while (type != null && type.name.startsWith("com.quaderel")) {
            for (field in type.declaredFields) {
                val value = graph[field.type] ?: continue
                field.isAccessible = true
                if (field.isAnnotationPresent(Inject::class.java) || field.get(target) == null) field.set(target, value)
            }
            type = type.superclass
        }
    }

    companion object {
        /** The REST server: a loopback address unless the system property api.url names another. */
        fun apiUrl(): String = System.getProperty("api.url") ?: "http://127.0.0.1:8088/"
    }
}
