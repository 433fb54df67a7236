/*
 * Retrofit service for the installation back end, with each method mapping one HTTP endpoint whose
 * path is resolved against the base URL given to the Retrofit builder. Three calling styles
 * coexist. Suspend functions returning Response leave the status check to the caller. Suspend
 * functions returning BaseApiResponse yield the converted body and throw HttpException on a
 * non-2xx status. LiveData methods depend on a call adapter factory registered on Retrofit. Most
 * calls are keyed by the folder's businessNumber placed in the path.
 */
package app.net.auth

import androidx.lifecycle.LiveData
import fr.zalvonex.nexusone.agirplus.model.Equipment
import fr.zalvonex.nexusone.agirplus.model.InstallationCriteria
import fr.zalvonex.nexusone.agirplus.model.Question
import fr.zalvonex.nexusone.agirplus.model.SavingsBonusEntity
import fr.zalvonex.nexusone.agirplus.model.WorkInformation
import fr.zalvonex.nexusone.agirplus.model.installation.request.InstallationsRequest
import fr.zalvonex.nexusone.agirplus.model.installer.InstallerResponse
import fr.zalvonex.nexusone.agirplus.network.model.BaseApiResponse
import fr.zalvonex.nexusone.agirplus.vo.BusinessSetup
import fr.zalvonex.nexusone.agirplus.vo.CustomerFolder
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import fr.zalvonex.nexusone.agirplus.vo.InfoClient
import fr.zalvonex.nexusone.agirplus.vo.InseeFromSiren
import fr.zalvonex.nexusone.agirplus.vo.LoginResponse
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForAi
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForEdf
import fr.zalvonex.nexusone.agirplus.vo.OcrResponseAI
import fr.zalvonex.nexusone.agirplus.vo.OcrResponseEdf
import fr.zalvonex.nexusone.agirplus.vo.Offers
import fr.zalvonex.nexusone.agirplus.vo.SetupResponse
import fr.zalvonex.nexusone.agirplus.vo.UpdateApplication
import fr.zalvonex.nexusone.agirplus.vo.User
import fr.zalvonex.nexusone.agirplus.vo.ValidationDocumentType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call except login and checkVersion takes the Authorization header as an explicit
 * argument.
 */
interface InstallationApi {


    /**
     * Only the status matters here; ApiResponse wraps a Void body.
     */
    @POST("customerFolders/{businessNumber}/plannedInstallations")
    fun planInstallations(@Header("Authorization") token: String,
                          @Path("businessNumber") businessNumber: String,
                          @Body request: InstallationsRequest): LiveData<ApiResponse<Void>>


    /**
     * The suspend call resolves to the raw Response, so a rejected login arrives as a non-2xx
     * status rather than an exception.
     */
    @POST("authenticate")
    suspend fun login(@Body user: User): Response<LoginResponse>

    @GET("installation/customerFolders/{businessNumber}")
    suspend fun retreiveCustomerFolderState(
        @Header("Authorization") token: String,
        @Path("businessNumber") businessNumber: String
    ): Response<CustomerFolder>

    @GET("customerFolder/{businessNumber}/installationCharacteristics/questions")
    suspend fun getQuestionnaire(@Header("Authorization") token: String,
                         @Path("businessNumber") businessNumber: String): BaseApiResponse<List<InstallationCriteria>>

    /**
     * The query string fixed in the path requests a size of 100 sorted by companyName, and no
     * other paging parameter can be passed.
     */
    @GET("installers?size=100&sort=companyName")
    fun getInstallers(@Header("Authorization") token: String): LiveData<ApiResponse<InstallerResponse>>

    @GET("installation/offersWithProducts")
    fun getOffers(@Header("Authorization") token: String): LiveData<ApiResponse<Offers>>

    @GET("equipments/{offerCode}")
    suspend fun getEquipments(@Header("Authorization") token: String,
                             @Path("offerCode") offerCode: String): BaseApiResponse<List<Equipment>>

    /**
     * The file part has no name in its annotation because a MultipartBody.Part carries its own
     * name; type and checksum go as separate text parts.
     */
    @Multipart
    @POST("v2/installation/customerFolders/{businessNumber}/documents")
    suspend fun uploadDocument(
        @Header("Authorization") token: String,
        @Path("businessNumber") businessNumber: String,
        @Part documentFile: MultipartBody.Part,
        @Part("type") type: RequestBody,
        @Part("checksum") checksum: RequestBody,
    ): Response<Void>

    /**
     * Sends one page per call, identified by pageIndex and pagesCount, each as a text part.
     */
    @Multipart
    @POST("installation/customerFolders/{businessNumber}/documents/multipage")
    suspend fun uploadMultipage(
        @Header("Authorization") token: String,
        @Path("businessNumber") businessNumber: String,
        @Part documentFile: MultipartBody.Part,
        @Part("type") type: RequestBody,
        @Part("checksum") checksum: RequestBody,
        @Part("pageIndex") pageIndex: RequestBody,
        @Part("pagesCount") pagesCount: RequestBody
    ): Response<Void>

    /**
     * Unlike the other uploads it sends no type part, only the file and its checksum.
     */
    @Multipart
    @POST("customerFolders/{businessNumber}/presitevisitphoto")
    suspend fun uploadPreSiteVisitPhoto(
        @Header("Authorization") token: String,
        @Path("businessNumber") businessNumber: String,
        @Part documentFile: MultipartBody.Part,
        @Part("checksum") checksum: RequestBody,
    ): Response<Void>

    /**
     * DocumentType goes in the query string through Retrofit's string conversion, by default its
     * toString, and the response carries the OCR result for that type.
     */
    @POST("installation/customerFolders/{businessNumber}/documents/multipage/process")
    suspend fun processMultipage(
        @Header("Authorization") token: String,
        @Path("businessNumber") businessNumber: String,
        @Query("type") type: DocumentType
    ): Response<OcrResponseAI>

    /**
     * The body comes before the path arguments, which Retrofit allows since parameters are matched
     * by annotation, not position; type fills the last path segment.
     */
    @PATCH("customerFolders/{businessNumber}/customerIdentity/confirmation/{type}")
    suspend fun sendEdfOcr(
        @Header("Authorization") token: String,
        @Body document: OcrDataResponseForEdf,
        @Path("businessNumber") businessNumber: String,
        @Path("type") type: ValidationDocumentType
    ): Response<InfoClient>

    /**
     * Uses the same path as the document uploads but with PATCH and an object body; Response<Unit>
     * means only the status is read.
     */
    @PATCH("installation/customerFolders/{businessNumber}/documents")
    suspend fun uploadOcrDocument(
        @Header("Authorization") token: String,
        @Body document: OcrDataResponseForAi,
        @Path("businessNumber") businessNumber: String,
    ): Response<Unit>

    /**
     * Same endpoint as uploadDocument but without the v2 prefix and checksum, and its response is
     * parsed as OcrResponseEdf.
     */
    @Multipart
    @POST("installation/customerFolders/{businessNumber}/documents")
    suspend fun uploadDocumentEdf(
        @Header("Authorization") token: String,
        @Path("businessNumber") businessNumber: String,
        @Part documentFile: MultipartBody.Part,
        @Part("type") type: RequestBody,
    ): Response<OcrResponseEdf>

    /**
     * Sends no body; the new folder is described only by the productReference query parameter.
     */
    @POST("v2/installation/customerFolders")
    suspend fun createCustomerFolder(
        @Header("Authorization") token: String,
        @Query("productReference") productReference: String): Response<Void>

    @GET("installation/customerFolders/{businessNumber}/questions")
    fun getCustomerQuestions(@Header("Authorization") token: String,
                             @Path("businessNumber") businessNumber: String): LiveData<ApiResponse<List<Question>>>

    @PATCH("customerFolders/{businessNumber}/preSiteVisit/markAsModifying")
    suspend fun markVisiteAsModifying(@Header("Authorization") token: String,
                                @Path("businessNumber") businessNumber: String): Response<Void>

    /**
     * Posts the works information and receives the resulting SavingsBonusEntity through the
     * LiveData adapter.
     */
    @POST("customerFolders/{businessNumber}/worksInformation")
    fun saveWorksInformation(@Header("Authorization") token: String,
                             @Path("businessNumber") businessNumber: String,
                             @Body workInformation: WorkInformation
    ): LiveData<ApiResponse<SavingsBonusEntity>>

    /**
     * Issued as a PUT with no body; the Unit result leaves only the status to inspect.
     */
    @PUT("installation/customerFolders/{businessNumber}/bonus")
    fun getBonus(@Header("Authorization") token: String,
                 @Path("businessNumber") businessNumber: String
    ): LiveData<ApiResponse<Unit>>

    /**
     * The BusinessSetup object is written as the request body by the converter configured on
     * Retrofit.
     */
    @POST("installation/customerFolders/{businessNumber}/setup")
    suspend fun setupBusiness(@Header("Authorization") token: String,
                          @Path("businessNumber") businessNumber: String,
                          @Body businessSetup: BusinessSetup): Response<SetupResponse>

    @GET("siren/{siren}")
    suspend fun loadMoralDataFromSiren(@Header("Authorization") token: String,
                                      @Path("siren") siren: String): Response<InseeFromSiren>

    /**
     * Returns a plain Call, so the caller must run it with execute or enqueue; platform and
     * version are sent without any token.
     */
    @GET("app/{platform}/update")
    fun checkVersion(@Path("platform") platform: String,
                     @Query("version") version: String): Call<UpdateApplication>

}
